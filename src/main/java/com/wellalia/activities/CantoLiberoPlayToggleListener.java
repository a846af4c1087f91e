/*
 * Click handler that toggles audio playback. It reads the static playing flag, which all instances
 * of the activity class share, to choose between play and pause, then flips the flag after the
 * call.
 */
package com.wellalia.activities;

import android.view.View;

final class CantoLiberoPlayToggleListener implements View.OnClickListener {
	private CantoLiberoNoSecondsActivity activity;

	CantoLiberoPlayToggleListener(CantoLiberoNoSecondsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!CantoLiberoNoSecondsActivity.playing) {
			this.activity.audioPlayer.play();
			CantoLiberoNoSecondsActivity.playing = true;
		} else {
			this.activity.audioPlayer.pause();
			CantoLiberoNoSecondsActivity.playing = false;
		}
	}
}
