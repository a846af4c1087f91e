/*
 * Handles the result of the web feed dialog opened by FacebookShareHelper. Failures other than a
 * cancellation show a network error message, and the helper's dialog reference is then cleared.
 */
package com.wellalia.utils.fb;

import android.os.Bundle;

import com.wellalia.auditionjury.R;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

final class ShareDialogCompleteListener implements WebDialog.OnCompleteListener {
	
	private FacebookShareHelper shareHelper;
	
	ShareDialogCompleteListener(FacebookShareHelper shareHelper) {
		this.shareHelper = shareHelper;
	}

	@Override
	public final void onComplete(Bundle values,
	        FacebookException error) {
	    // a cancelled post is not reported as an error
	    if (error != null && !(error instanceof FacebookOperationCanceledException)) {
	    	shareHelper.showMessage(shareHelper.activity.getResources().getString(R.string.network_error));
	    }
	    // Cleared on every outcome, whether success, cancel or error, so the helper never keeps a
	    // finished dialog.
	    shareHelper.dialog = null;
	   
	}

}
