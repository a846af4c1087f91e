/*
 * Click handler that calls openFileOrGallery on the songs activity, whatever view was clicked.
 */
package com.wellalia.fragments.brani;

import android.view.View;

final class SongsClickListener implements View.OnClickListener {
	private SongsActivity activity;
	SongsClickListener(SongsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.openFileOrGallery();
	}
};
