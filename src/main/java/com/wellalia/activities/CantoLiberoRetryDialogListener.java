/*
 * Dialog button handler that closes the dialog, shows the R.string.ricanta message and then resets
 * the attempt. Unlike the audition handler, it neither redraws views nor casts a vote.
 */
package com.wellalia.activities;

import android.content.DialogInterface;

import com.wellalia.auditionjury.R;

final class CantoLiberoRetryDialogListener implements DialogInterface.OnClickListener {
	private CantoLiberoNoSecondsActivity activity;

	CantoLiberoRetryDialogListener(CantoLiberoNoSecondsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		this.activity.showMessage(true, new String[] { this.activity.getString(R.string.ricanta) });
		this.activity.resetAttempt();
	}
}
