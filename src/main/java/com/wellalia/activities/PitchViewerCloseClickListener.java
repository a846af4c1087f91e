/*
 * Click handler that finishes the pitch viewer activity on each click of the view it is attached
 * to.
 */
package com.wellalia.activities;

import android.view.View;

final class PitchViewerCloseClickListener implements View.OnClickListener {
	private PitchViewerActivity activity;

	PitchViewerCloseClickListener(PitchViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
