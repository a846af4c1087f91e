/*
 * Runnable that calls the activity's static refreshViews, so the redraw happens on whichever
 * thread runs it.
 */
package com.wellalia.activities;

final class SingerRefreshRunnable implements Runnable {
	private SingerRecorderOnFileNoSecondsActivity activity;

	SingerRefreshRunnable(SingerRecorderOnFileNoSecondsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		SingerRecorderOnFileNoSecondsActivity.refreshViews(activity);
	}
}
