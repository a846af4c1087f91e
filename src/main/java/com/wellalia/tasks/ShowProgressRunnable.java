/*
 * Resets the task's inline progress bar to a visible, determinate, empty state; showDialog posts
 * it to the UI thread.
 */
package com.wellalia.tasks;

import android.view.View;

final class ShowProgressRunnable implements Runnable {
	private AudioAnalysisTask task;

	ShowProgressRunnable(AudioAnalysisTask task) {
		this.task = task;
	}
	
	public final void run() {
		
		task.progressBarView.setIndeterminate(false);
		task.progressBarView.setProgress(0);
		task.progressBarView.setVisibility(View.VISIBLE);
	}
}
