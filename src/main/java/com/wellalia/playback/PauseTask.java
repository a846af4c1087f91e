/*
 * Runnable around PlaybackController.pause, used by the pause button and by startPauseThread on a
 * new thread.
 */
package com.wellalia.playback;

final class PauseTask implements Runnable {
    private PlaybackController playback;

    PauseTask(PlaybackController plaback) {
		this.playback = plaback;
		}

    @Override
    public final void run(){
		playback.pause();
	}
}
