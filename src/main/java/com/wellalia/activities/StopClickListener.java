/*
 * Click handler that hands its activity to BranoImporter.startYouTubeSearch; which view was
 * clicked plays no part.
 */
package com.wellalia.activities;

import android.view.View;

import com.wellalia.fragments.brani.BranoImporter;

/**
 * Song chooser: searches a song on YouTube.
 */
final class StopClickListener implements View.OnClickListener {

	private FestivalConfigurationActivity activity;

	StopClickListener(FestivalConfigurationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		BranoImporter.startYouTubeSearch(activity);
	}
}
