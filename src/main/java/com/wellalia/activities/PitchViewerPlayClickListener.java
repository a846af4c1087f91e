package com.wellalia.activities;

import android.view.View;

/**
 * Click handler that starts the viewer's playback, passing true to play().
 */
final class PitchViewerPlayClickListener implements View.OnClickListener {
	private PitchViewerActivity activity;

	PitchViewerPlayClickListener(PitchViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.play(true);
	}
}
