package com.wellalia.activities;

final class FestivalRefreshRunnable implements Runnable {
	private FestivalActivity activity;

	FestivalRefreshRunnable(FestivalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The current song is loaded into the player before the controls are refreshed, so they
		// follow the new song.
		this.activity.refreshUiNow();
		this.activity.refreshControls();
	}
}
