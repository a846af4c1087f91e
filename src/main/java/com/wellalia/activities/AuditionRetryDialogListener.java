/*
 * Dialog button handler that closes the dialog, redraws the audition screen, clears the current
 * attempt and turns the controls back on so the user can try again.
 */
package com.wellalia.activities;

import android.content.DialogInterface;

final class AuditionRetryDialogListener implements DialogInterface.OnClickListener {
	private AuditionWithSelectorActivity activity;

	AuditionRetryDialogListener(AuditionWithSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		AuditionWithSelectorActivity.refreshViews(activity);
		this.activity.resetAttempt();
		this.activity.setControlsEnabled(true);
	}
}
