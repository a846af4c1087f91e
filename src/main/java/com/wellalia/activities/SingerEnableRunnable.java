/*
 * Runnable that sets the record and stop buttons' enabled state to the two values captured at
 * construction.
 */
package com.wellalia.activities;

final class SingerEnableRunnable implements Runnable {

	private boolean recordEnabled;
	private boolean stopEnabled;
	private SingerRecorderOnFileNoSecondsActivity activity;

	SingerEnableRunnable(SingerRecorderOnFileNoSecondsActivity activity, boolean recordEnabled, boolean stopEnabled) {
		this.activity = activity;
		this.recordEnabled = recordEnabled;
		this.stopEnabled = stopEnabled;
	}

	@Override
	public final void run() {
		// Each button is checked for null on its own, so a missing one is skipped and the other is
		// still updated.
		if (this.activity.recordButton != null) {
			this.activity.recordButton.setEnabled(this.recordEnabled);
		}
		if (this.activity.stopButton != null) {
			this.activity.stopButton.setEnabled(this.stopEnabled);
		}
	}
}
