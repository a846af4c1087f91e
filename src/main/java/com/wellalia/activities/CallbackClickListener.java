package com.wellalia.activities;

import android.view.View;

/**
 * Song chooser: picks a song from the media gallery.
 */
final class CallbackClickListener implements View.OnClickListener {

	private FestivalConfigurationActivity activity;

	CallbackClickListener(FestivalConfigurationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		FestivalConfigurationActivity.openMediaGallery(activity);
	}
}
