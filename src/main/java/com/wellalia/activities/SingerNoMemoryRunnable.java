/*
 * Runnable that shows a fixed English message, through AppUtils.showError on the activity, saying
 * memory has run out.
 */
package com.wellalia.activities;

final class SingerNoMemoryRunnable implements Runnable {
	private SingerRecorderOnFileNoSecondsActivity activity;

	SingerNoMemoryRunnable(SingerRecorderOnFileNoSecondsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		android.support.v7.app.AppUtils.showError(this.activity,
				"No more memory available, stopping");
	}
}
