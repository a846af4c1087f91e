package com.wellalia.activities;

final class FestivalFinishRunnable implements Runnable {

	private FestivalActivity activity;

	FestivalFinishRunnable(FestivalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Completes the competition; the competition field must be set before this runs.
		this.activity.competition.complete();
	}
}
