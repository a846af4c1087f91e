/*
 * Runnable that sets the message text and then starts, on that same view, the animation supplied
 * at construction, so the new text is what animates.
 */
package com.wellalia.activities;

import android.view.animation.Animation;

final class SingerTextAnimRunnable implements Runnable {

	private String text;
	private Animation animation;
	private SingerRecorderOnFileNoSecondsActivity activity;

	SingerTextAnimRunnable(SingerRecorderOnFileNoSecondsActivity activity, String text, Animation animation) {
		this.activity = activity;
		this.text = text;
		this.animation = animation;
	}

	@Override
	public final void run() {
		this.activity.messageText.setText(this.text);
		this.activity.messageText.startAnimation(this.animation);
	}
}
