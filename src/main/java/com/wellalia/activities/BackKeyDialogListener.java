/*
 * Dismisses its dialog and calls the activity's restoreOrCreate on the first back press; any other
 * key is left to the dialog.
 */
package com.wellalia.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the race configuration dialog goes back to the participants dialog.
 */
final class BackKeyDialogListener implements DialogInterface.OnKeyListener {

	private FestivalConfigurationActivity activity;
	private Dialog dialog;

	BackKeyDialogListener(FestivalConfigurationActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		// Only the first down event acts, so a held key or the up event cannot run it twice; true
		// still consumes them.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			dialog.dismiss();
			activity.restoreOrCreate();
		}
		return true;
	}
}
