/*
 * Runnable that calls setButtonsEnabled with both flags false once the activity reports
 * hasFinished, and otherwise does nothing.
 */
package com.wellalia.activities;

final class SingerFinishCheckRunnable implements Runnable {

	private SingerRecorderOnFileNoSecondsActivity activity;

	SingerFinishCheckRunnable(SingerRecorderOnFileNoSecondsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (this.activity.hasFinished()) {
			this.activity.setButtonsEnabled(false, false);
		}
	}
}
