/*
 * Turns a click into the activity's browseFiles call, which opens the media gallery.
 */
package com.wellalia.fragments.brani;

import android.view.View;

final class MediaGalleryClickListener implements View.OnClickListener {
	private SongsActivity activity;

	MediaGalleryClickListener(SongsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View gallery) {
		activity.browseFiles();
	}
}
