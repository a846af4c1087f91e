/*
 * Runnable that swaps the semaphore's background drawable and restarts its animation with the new
 * background.
 */
package com.wellalia.activities;

import com.wellalia.pro.SemaphoreAnimator;

final class SingerBackgroundAnimRunnable implements Runnable {
	private int backgroundResId;
	private SingerRecorderOnFileNoSecondsActivity activity;

	SingerBackgroundAnimRunnable(SingerRecorderOnFileNoSecondsActivity activity, int backgroundResId) {
		this.activity = activity;
		this.backgroundResId = backgroundResId;
	}

	@Override
	public final void run() {
		// The old animation is stopped before the background changes. A fresh animation is then
		// fetched from the view, because the stored reference belongs to the old background.
		this.activity.semaphoreAnimation.stop();
		this.activity.semaphoreView.setBackgroundResource(this.backgroundResId);
		this.activity.semaphoreAnimation = SemaphoreAnimator.getAnimation(this.activity.semaphoreView);
		this.activity.semaphoreAnimation.start();
	}
}
