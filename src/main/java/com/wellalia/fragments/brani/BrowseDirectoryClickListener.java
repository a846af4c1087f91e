/*
 * Turns a click into a call to the activity's openYoutubeSearch, which starts a storage scan
 * through BranoImporter.
 */
package com.wellalia.fragments.brani;

import android.view.View;

final class BrowseDirectoryClickListener implements View.OnClickListener {
	private SongsActivity activity;

	BrowseDirectoryClickListener(SongsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View search) {
		activity.openYoutubeSearch();
	}
}
