/*
 * Background loop that polls the player every 20 ms and mirrors its position onto the range bar,
 * ending when the position reaches the selected max or a stop is requested.
 */
package com.wellalia.playback;

import android.app.Activity;

final class PositionUpdateTask implements Runnable {
    final PlaybackController playback;

    PositionUpdateTask(PlaybackController playbackController) {
		playback = playbackController;
    }

    @Override
    public final void run() {
        // Example: with a max of 20000 ms, the first poll that returns 20000 or more ends the
        // loop.
        while (playback.currentPosition < playback.rangeBar.getSelectedMaxValue() && !playback.isStopped()) {
            try {
                Thread.sleep(20);
                playback.currentPosition = playback.getPosition();
			} catch (InterruptedException e) {
                // An interrupt, or any error from getPosition, ends the loop through the stopped
                // flag.
                playback.setStopped(true);
			} catch (Exception e2) {
                playback.setStopped(true);
			}
            ((Activity) playback.context).runOnUiThread(new UpdatePositionRunnable(this));
        }
        // Fires on every exit, whether the max was reached or playback was paused.
        if (playback.playbackListener != null) {
            playback.playbackListener.onPlaybackFinished();
        }
        // Without auto-rewind the player is paused and sent back to the bar's cursor, the last
        // position shown.
        if (!playback.isAutoRewind()) {
            playback.pause();
            playback.syncToSelection();
        }
    }
}
