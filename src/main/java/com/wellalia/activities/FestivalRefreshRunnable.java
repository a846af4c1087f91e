package com.wellalia.activities;

final class FestivalRefreshRunnable implements Runnable {
	private FestivalActivity activity;

	FestivalRefreshRunnable(FestivalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Data is reloaded before the list is refreshed, so the list shows the new data.
		this.activity.reloadData();
		this.activity.refreshList();
	}
}
