package com.wellalia.activities;

final class FestivalFinishRunnable implements Runnable {

	private FestivalActivity activity;

	FestivalFinishRunnable(FestivalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Shows the turn dialog; levelController must be set before this runs.
		this.activity.levelController.showContestDialog();
	}
}
