/*
 * Builds the analysis progress dialog and stores its views in the AudioAnalysisTask fields that
 * onProgressUpdate and the cancel button rely on.
 */
package com.wellalia.tasks;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellalia.auditionjury.R;
import com.wellalia.utils.DialogUtils;

final class SetupProgressDialogRunnable implements Runnable {
	final AudioAnalysisTask task;

	SetupProgressDialogRunnable(AudioAnalysisTask task) {
		this.task=task;
	}
	public final void run() {
		// mostra il popup con la progress bar
	
		  
		task.progressDialog = DialogUtils.showProgressDialog(task.activity);
		// Once dialogView is non-null, onPreExecute does not build the dialog again on a later
		// run.
		task.dialogView = task.progressDialog.getWindow().getDecorView();
		task.progressBar = (ProgressBar)task. dialogView.findViewById(R.id.progressbaryaapt);
		TextView percentText = (TextView)task. dialogView.findViewById(R.id.textProgress);
		task.progressText= (TextView) task.dialogView.findViewById(R.id.textProcess);
		task.progressText.setText(R.string.sto_analizzando_il_segnale);
		task.cancelButton = (Button)task. dialogView.findViewById(R.id.button_cancel);
		// The listener holds this runnable, and through it reaches both the task and its dialog.
		task.cancelButton.setOnClickListener(new CancelDialogClickListener(this));				


	}


}
