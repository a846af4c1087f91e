/*
 * Runs a Runnable off the UI thread through AsyncTask. Before it starts, a progress dialog is
 * shown via DialogUtils. When it finishes, DialogUtils' shared progress dialog is dismissed,
 * because dismissOnFinish is set true and never changed here.
 */
package com.wellalia.utils;

import android.app.Activity;
import android.os.AsyncTask;

final class BackgroundTask extends AsyncTask {

	private Activity activity;
	private Runnable task;
	private boolean dismissOnFinish = true;

	BackgroundTask(Activity activity, Runnable task) {
		this.activity = activity;
		this.task = task;
		this.dismissOnFinish = true;
	}

	@Override
	protected Object doInBackground(Object[] args) {
		task.run();
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (dismissOnFinish) {
			DialogUtils.dismissProgress();
		}
	}

	@Override
	protected void onPreExecute() {
		DialogUtils.showProgressOnUi(activity, "Processing", "Please wait...");
	}
}
