package com.wellalia.activities;

import com.wellalia.pro.HelpManager;

/**
 * Empty song archive: shows the home help page, whose scan and download-tips buttons the activity
 * serves in onSelected.
 */
final class StaticRefreshRunnable implements Runnable {

	private FestivalConfigurationActivity activity;

	StaticRefreshRunnable(FestivalConfigurationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		HelpManager.showHelpDialog(activity, "aiuto_home", true, activity);
	}
}
