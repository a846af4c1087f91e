/*
 * Posted by ScanDirTask to show, on the UI thread, the message that no .mid or .kar file was
 * found.
 */
package com.wellalia.tasks;

import com.wellalia.auditionjury.R;

final class NoFilesRunnable implements Runnable {
	private ScanDirTask task;

	NoFilesRunnable(ScanDirTask task) {
		this.task = task;
	}
	public final void run() {

		android.support.v7.app.AppUtils.showMessage(task.activity,task.activity.getString(R.string.nessun_file_kar_o_mid));
	}
}
