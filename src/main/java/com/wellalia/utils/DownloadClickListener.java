/*
 * Positive-button handler of the download-or-change dialog. It cancels the dialog, then posts
 * StartDownloadRunnable, which reads these package-visible fields to start the download.
 */
package com.wellalia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.wellalia.levels.Brano;

final class DownloadClickListener implements DialogInterface.OnClickListener {

	/**
	 * Must be an Activity, because onClick casts it to call runOnUiThread.
	 */
	final Context context;
	final Brano brano;

	DownloadClickListener(Context context, Brano brano) {
		this.context = context;
		this.brano = brano;
	}

	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		((Activity) context)
				.runOnUiThread(new StartDownloadRunnable(this));
	}
}
