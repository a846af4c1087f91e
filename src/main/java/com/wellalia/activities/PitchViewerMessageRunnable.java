package com.wellalia.activities;

final class PitchViewerMessageRunnable implements Runnable {
	private PitchViewerActivity activity;

	PitchViewerMessageRunnable(PitchViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Reads errorResId when run, so the activity's current id is used.
		android.support.v7.app.AppUtils.showMessage(this.activity, this.activity.getString(this.activity.errorResId));
	}
}
