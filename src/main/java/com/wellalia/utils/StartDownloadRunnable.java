/*
 * Posted to the UI thread by DownloadClickListener; it starts a SongDownloadTask with that
 * listener's context and brano.
 */
package com.wellalia.utils;

import com.wellalia.tasks.SongDownloadTask;

final class StartDownloadRunnable implements Runnable {
	private DownloadClickListener mClickHandler;

	StartDownloadRunnable(DownloadClickListener downloadClickHandler) {
		mClickHandler = downloadClickHandler;
	}
	public final void run() {
		(new SongDownloadTask(mClickHandler.context,mClickHandler.brano)).execute();
	}
}
