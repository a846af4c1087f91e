/*
 * Click handler that calls Competition.showLevelStart with the festival activity and with its
 * levelController as read at click time.
 */
package com.wellalia.activities;

import android.view.View;

import com.wellalia.levels.Competition;

final class FestivalLevelClickListener implements View.OnClickListener {

	private FestivalActivity activity;

	FestivalLevelClickListener(FestivalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Competition.showLevelStart(this.activity, this.activity.levelController);
	}
}
