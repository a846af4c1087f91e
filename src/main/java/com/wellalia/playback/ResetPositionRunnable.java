/*
 * Moves the range bar's current cursor back to the selected min; adjustPosition posts it to the UI
 * thread when the cursor has passed the selected max.
 */
package com.wellalia.playback;

final class ResetPositionRunnable implements Runnable {
    private PlaybackController playback;

    ResetPositionRunnable(PlaybackController playback) {
		this.playback = playback;
		}

    @Override
    public final void run() {
        playback.rangeBar.setCurrentPosition(playback.rangeBar.getSelectedMinValue());
	}
}
