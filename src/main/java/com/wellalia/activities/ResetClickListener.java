package com.wellalia.activities;

import android.view.View;

/**
 * Song chooser: picks a song from a file.
 */
final class ResetClickListener implements View.OnClickListener {

	private FestivalConfigurationActivity activity;

	ResetClickListener(FestivalConfigurationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		FestivalConfigurationActivity.openFileChooser(activity);
	}
}
