/*
 * Closes the analysis progress dialog and then cancels its AudioAnalysisTask, reaching both
 * through the runnable that built the dialog.
 */
package com.wellalia.tasks;

import android.view.View;

/**
 * policy di chiusura del dialog
 *
 */
final class CancelDialogClickListener implements android.view.View.OnClickListener {
	private SetupProgressDialogRunnable r;

	CancelDialogClickListener(SetupProgressDialogRunnable task2) {
		r = task2;
	}
	
	public final void onClick(View v) {
		r.task.progressDialog.cancel();
		r.task.cancel(true);
	}
}
