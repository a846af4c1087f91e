/*
 * Runnable that sets the activity's progress bar back to zero, reading the progressBar field at
 * the time it runs.
 */
package com.wellalia.activities;

final class CantoLiberoProgressResetRunnable implements Runnable {
	private CantoLiberoNoSecondsActivity activity;

	CantoLiberoProgressResetRunnable(CantoLiberoNoSecondsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.progressBar.setProgress(0);
	}
}
