/*
 * Receives the friends-list response of the batched login fetch. An error is logged and passed to
 * handleError; otherwise the list is stored in FacebookApplication for BatchRequestCallback to
 * check.
 */
package com.wellalia.utils.fb;

import android.util.Log;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.List;

final class FriendsRequestCallback implements Request.GraphUserListCallback {
	
	private FacebookSessionHelper helper;
	private Session session;
	
	FriendsRequestCallback(FacebookSessionHelper helper, Session session) {
		this.helper = helper;
		this.session = session;
	}

	@Override
	public final void onCompleted(List<GraphUser> users, Response response) {
		FacebookRequestError error = response.getError();
        // A successful list is stored only if the session that sent the request is still the
        // active one, so a reply for a replaced session is dropped.
        if (error != null) {
         	Log.e("AUDITION_TAG", error.toString());
            FacebookShareHelper.handleError(error, helper.activity);
		} else if (session == Session.getActiveSession()) {
			((FacebookApplication) helper.activity.getApplication()).setFriends(users);
		}
	}

}
