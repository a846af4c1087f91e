/*
 * Dialog button handler that stops recording and releases the activity's resources, in that order,
 * before closing the dialog and finishing the activity.
 */
package com.wellalia.activities;

import android.content.DialogInterface;

final class CantoLiberoExitDialogListener implements DialogInterface.OnClickListener {
	private CantoLiberoNoSecondsActivity activity;

	CantoLiberoExitDialogListener(CantoLiberoNoSecondsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.stopRecording();
		this.activity.releaseResources();
		dialog.cancel();
		this.activity.finish();
	}
}
