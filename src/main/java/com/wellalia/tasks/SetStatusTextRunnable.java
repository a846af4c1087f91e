/*
 * Sets the scan task's progress text to one archive entry name; onEntry posts it to the UI thread.
 */
package com.wellalia.tasks;

final class SetStatusTextRunnable implements Runnable {
	private ScanDirTask task;
	private String text;

	SetStatusTextRunnable(ScanDirTask task, String entryName) {
		this.task = task;
		text = entryName;
	}
	public final void run() {

		task.progressText.setText(text);
	}
}
