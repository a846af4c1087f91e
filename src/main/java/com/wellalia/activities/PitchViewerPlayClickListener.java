package com.wellalia.activities;

import android.view.View;

/**
 * Click handler that opens the viewer's player bar, passing true to togglePanels().
 */
final class PitchViewerPlayClickListener implements View.OnClickListener {
	private PitchViewerActivity activity;

	PitchViewerPlayClickListener(PitchViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.togglePanels(true);
	}
}
