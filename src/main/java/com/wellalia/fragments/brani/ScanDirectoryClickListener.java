/*
 * Turns a click into the activity's scanExternalStorage call, which opens a file chooser at the
 * external storage root.
 */
package com.wellalia.fragments.brani;

import android.view.View;

final class ScanDirectoryClickListener implements View.OnClickListener {
	private SongsActivity activity;

	ScanDirectoryClickListener(SongsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View scanFolder) {
		activity.scanExternalStorage();
	}
}
