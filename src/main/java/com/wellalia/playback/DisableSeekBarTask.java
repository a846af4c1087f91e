/*
 * Runnable posted to the UI thread by PlaybackController.disableSeekBar; it turns the controller's
 * range bar off.
 */
package com.wellalia.playback;

final class DisableSeekBarTask implements Runnable {
    private PlaybackController playback;

    DisableSeekBarTask(PlaybackController playback) {
		this.playback = playback;
	}

    @Override
    public final void run() {
        playback.rangeBar.setEnabled(false);
    }
}
