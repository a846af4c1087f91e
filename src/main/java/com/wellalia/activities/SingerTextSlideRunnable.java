/*
 * Runnable that dismisses the progress indicator, sets the message text and plays the
 * R.anim.slide_text animation on it.
 */
package com.wellalia.activities;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.wellalia.auditionjury.R;

final class SingerTextSlideRunnable implements Runnable {
	private String text;
	private SingerRecorderOnFileNoSecondsActivity activity;

	SingerTextSlideRunnable(SingerRecorderOnFileNoSecondsActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public final void run() {
		this.activity.dismissProgress();

		this.activity.messageText.setText(this.text);
		// The animation is loaded fresh on every run rather than shared between runs.
		Animation mAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.slide_text);
		this.activity.messageText.startAnimation(mAnimation);
	}
}
