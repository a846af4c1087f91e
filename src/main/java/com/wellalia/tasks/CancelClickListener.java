/*
 * Cancels the ScanDirTask with interruption when its cancel button is clicked, but only while the
 * task is RUNNING.
 */
package com.wellalia.tasks;

import android.os.AsyncTask;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	private ScanDirTask task;

	CancelClickListener(ScanDirTask task) {
		this.task = task;
	}

	public final void onClick(View v) {
		AsyncTask t = task;
		if (t != null){
			if( t.getStatus() == AsyncTask.Status.RUNNING) {
				t.cancel(true);
			}
	        
	  }
		
	}
}
