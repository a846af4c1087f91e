/*
 * Puts the unzip status text into the scan task's process label on the UI thread.
 */
package com.wellalia.tasks;

final class UnzipStatusRunnable implements Runnable {
	private ScanDirTask task;

	UnzipStatusRunnable(ScanDirTask task) {
		this.task = task;
	}

	public final void run() {
		task.processText.setText("unzip file...");
	}
}
