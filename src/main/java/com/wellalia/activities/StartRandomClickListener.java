/*
 * Handles the confirm click of a dialog that holds a mode selector and a count spinner. It copies
 * those two controls' values into the activity and persists them, and only then closes the dialog
 * and starts the festival.
 */
package com.wellalia.activities;

import android.app.Dialog;
import android.view.View;

import com.wellalia.controlAdapters.NumberSpinnerListener;
import com.wellalia.controlAdapters.RadioScrollListener;

/**
 * OK in the race configuration dialog: stores the chosen settings and starts the race.
 */
final class StartRandomClickListener implements View.OnClickListener {

	private FestivalConfigurationActivity activity;
	private RadioScrollListener modes;
	private NumberSpinnerListener counts;
	private Dialog dialog;

	StartRandomClickListener(FestivalConfigurationActivity activity, RadioScrollListener modes,
			NumberSpinnerListener counts, Dialog dialog) {
		this.activity = activity;
		this.modes = modes;
		this.counts = counts;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {
		// applyDialogConfig runs first, so saveConfig and startFestival both run after the
		// dialog's values have reached the activity.
		FestivalConfigurationActivity.applyDialogConfig(activity, modes, counts);
		activity.saveConfig();
		dialog.dismiss();
		activity.startFestival();
	}
}
