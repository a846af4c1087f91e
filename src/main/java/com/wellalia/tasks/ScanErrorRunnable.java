package com.wellalia.tasks;

import com.wellalia.auditionjury.R;

/**
 * Posted after the scan when at least one file failed to parse or the archive failed to unzip.
 */
final class ScanErrorRunnable implements Runnable {
	private ScanDirTask task;

	ScanErrorRunnable(ScanDirTask task) {
		this.task = task;
	}
	public final void run() {

		android.support.v7.app.AppUtils.showMessage(task.activity,task.activity.getString(R.string.errore_scansione_alcuni_file));
	}
}
