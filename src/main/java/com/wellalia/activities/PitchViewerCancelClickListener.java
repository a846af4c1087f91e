/*
 * Click handler that cancels the activity's resultsDialog, reading the field at click time so
 * whichever dialog is current is the one closed.
 */
package com.wellalia.activities;

import android.view.View;

final class PitchViewerCancelClickListener implements View.OnClickListener {
	private PitchViewerActivity activity;

	PitchViewerCancelClickListener(PitchViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.resultsDialog.cancel();
	}
}
