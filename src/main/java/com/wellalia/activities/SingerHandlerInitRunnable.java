/*
 * Runnable that creates the activity's Handler only if none exists yet. The new Handler binds to
 * the looper of the thread running this code.
 */
package com.wellalia.activities;

import android.os.Handler;

final class SingerHandlerInitRunnable implements Runnable {
	private SingerRecorderOnFileNoSecondsActivity activity;

	SingerHandlerInitRunnable(SingerRecorderOnFileNoSecondsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (this.activity.handler == null) {
			this.activity.handler = new Handler();
		}
	}
}
