/*
 * Runnable that, when a recorder exists, switches the buttons, stops the recorder and then
 * notifies the activity. With no recorder it does nothing.
 */
package com.wellalia.activities;

final class SingerRecorderStopRunnable implements Runnable {
	private SingerRecorderOnFileNoSecondsActivity activity;

	SingerRecorderStopRunnable(SingerRecorderOnFileNoSecondsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (this.activity.recorder != null) {
			this.activity.setButtonsEnabled(false, true);
			this.activity.recorder.stop();
			this.activity.onRecorderStopped();
		}
	}
}
