/*
 * Runnable that opens a spinner from title and message resource ids and stores it in
 * DialogUtils.progressDialog, where dismissProgress can close it. Run it on the UI thread.
 */
package com.wellalia.utils;

import android.app.ProgressDialog;
import android.content.Context;

final class ShowProgressResTask implements Runnable {
	private Context mContext;
	private int mTitleResId,mTextResId;
	ShowProgressResTask(Context context, int titleResId, int textResId) {
		mContext = context;
		mTitleResId = titleResId;
		mTextResId = textResId;
	}
	public final void run() {
		DialogUtils.progressDialog = ProgressDialog.show(mContext,
				mContext.getString(mTitleResId), mContext.getString(mTextResId));
	}
}
