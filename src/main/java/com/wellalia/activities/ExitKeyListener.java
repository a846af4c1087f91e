/*
 * On the first back press the activity's saveFestivalData runs; keys other than back pass through
 * unhandled.
 */
package com.wellalia.activities;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the participants dialog asks whether to quit the race.
 */
final class ExitKeyListener implements DialogInterface.OnKeyListener {

	private FestivalConfigurationActivity activity;

	ExitKeyListener(FestivalConfigurationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			activity.saveFestivalData();
		}
		// Every back event is consumed, so the dialog's own back handling never runs.
		return true;
	}
}
