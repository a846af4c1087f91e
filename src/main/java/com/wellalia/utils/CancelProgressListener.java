/*
 * Button handler that cancels DialogUtils' shared current view dialog, and does nothing when none
 * is open.
 */
package com.wellalia.utils;

import android.view.View;

final class CancelProgressListener implements View.OnClickListener {

	 CancelProgressListener(){
	}
	public final void onClick(View view) {
		if (DialogUtils.currentDialog != null) {
			DialogUtils.currentDialog.cancel();
		}
	}
}
