/*
 * Runnable that passes its stored mode, the activity's semaphore view and its animation to
 * SemaphoreAnimator.applyState, reading both activity fields when it runs.
 */
package com.wellalia.activities;

import com.wellalia.pro.SemaphoreAnimator;

final class SingerAnimationRunnable implements Runnable {

	private int mode;
	private SingerRecorderOnFileNoSecondsActivity activity;

	SingerAnimationRunnable(SingerRecorderOnFileNoSecondsActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final void run() {
		SemaphoreAnimator.applyState(this.mode, this.activity.semaphoreView, this.activity.semaphoreAnimation);
	}
}
