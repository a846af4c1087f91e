/*
 * Click handler returned by getPauseClickListener; it runs the controller's PauseTask directly on
 * the thread that delivers the click.
 */
package com.wellalia.playback;

import android.view.View;

final class PauseClickListener implements View.OnClickListener {
	private PlaybackController playback;

	PauseClickListener(PlaybackController playback) {
		this.playback = playback;
		}

	@Override
	public final void onClick(View v) {
		playback.pauseTask.run();
    }
}
