/*
 * UI-thread step of PlayLoopTask that calls play on the shared controller.
 */
package com.wellalia.playback;

final class PlayRunnable implements Runnable {
    private PlayLoopTask loopTask;

    PlayRunnable(PlayLoopTask loopTask) {
        this.loopTask = loopTask;
	}

    @Override
    public final void run() {
        loopTask.playback.play();
    }
}
