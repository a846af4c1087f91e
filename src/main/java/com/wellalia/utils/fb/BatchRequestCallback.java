/*
 * Runs when the batched friends and profile requests both finish, and turns their stored results
 * into the app's logged-in flag and a report to the session helper's listener.
 */
package com.wellalia.utils.fb;

import com.wellalia.auditionjury.R;
import com.facebook.RequestBatch;

final class BatchRequestCallback implements RequestBatch.Callback {
	
	private FacebookSessionHelper helper;
	
	BatchRequestCallback(FacebookSessionHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public final void onBatchCompleted(RequestBatch requestbatch) {
		// Login counts as successful only if both request callbacks stored a value; either one
		// left null, for example after an error, takes the failure branch.
		if (((FacebookApplication) helper.activity.getApplication()).getCurrentUser() != null && ((FacebookApplication) helper.activity.getApplication()).getFriends() != null) {
			((FacebookApplication) helper.activity.getApplication()).setLoggedIn(true);
			if (helper.loginListener != null)
        		helper.loginListener.onLoginStateChanged(true);
		} else {
			// On failure the listener hears false and the error string is passed to showError.
			if (helper.loginListener != null)
        		helper.loginListener.onLoginStateChanged(false);
			android.support.v7.app.AppUtils.showError(helper.activity, helper.activity.getString(R.string.errore_fb_get_profile));
		}

	}

}
