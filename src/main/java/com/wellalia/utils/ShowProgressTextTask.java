/*
 * Text variant of ShowProgressResTask. When run on the UI thread, it opens a spinner and stores it
 * in DialogUtils.progressDialog for dismissProgress.
 */
package com.wellalia.utils;

import android.app.ProgressDialog;
import android.content.Context;

final class ShowProgressTextTask implements Runnable {
	private Context mContext;
	private String mTitle;
	private String mText;

	
	ShowProgressTextTask(Context context, String title, String text) {
		mContext = context;
		mTitle = title;
		mText = text;
	}

	public final void run() {
		DialogUtils.progressDialog = ProgressDialog.show(mContext, mTitle, mText);
	}
}
