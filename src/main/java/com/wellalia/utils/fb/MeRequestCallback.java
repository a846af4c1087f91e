/*
 * Receives the profile response of the batched login fetch. An error is logged and passed to
 * handleError; otherwise the user is stored in FacebookApplication for BatchRequestCallback to
 * check.
 */
package com.wellalia.utils.fb;

import android.util.Log;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

final class MeRequestCallback implements Request.GraphUserCallback {
	
	private FacebookSessionHelper helper;
	private Session session;
	
	MeRequestCallback(FacebookSessionHelper helper, Session session) {
		this.helper = helper;
		this.session = session;
	}

	@Override
	public final void onCompleted(GraphUser user, Response response) {
		FacebookRequestError error = response.getError();
        // The user is stored only if the requesting session is still the active one, so a reply
        // for a replaced session is ignored.
        if (error != null) {
         	Log.e("AUDITION_TAG", error.toString());
            FacebookShareHelper.handleError(error, helper.activity);
		} else if (session == Session.getActiveSession()) {
			((FacebookApplication) helper.activity.getApplication()).setCurrentUser(user);
		}
	}

}
