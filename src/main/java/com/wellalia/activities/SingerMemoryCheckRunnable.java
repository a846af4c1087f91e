/*
 * Runnable that checks storage and, when it is full, stops recording, releases resources and
 * reports the stop with the stored delay.
 */
package com.wellalia.activities;

final class SingerMemoryCheckRunnable implements Runnable {

	private int delaySeconds;
	private SingerRecorderOnFileNoSecondsActivity activity;

	SingerMemoryCheckRunnable(SingerRecorderOnFileNoSecondsActivity activity, int delaySeconds) {
		this.activity = activity;
		this.delaySeconds = delaySeconds;
	}

	@Override
	public final void run() {
		// With no storage monitor, the check is skipped entirely.
		if (this.activity.storageMonitor == null) {
			return;
		}
		boolean storageFull = this.activity.storageMonitor.isStorageFull();
		if (storageFull) {
			this.activity.stopRecording();
			this.activity.releaseResources();
			this.activity.onRecordingStopped(this.delaySeconds);
		}
	}
}
