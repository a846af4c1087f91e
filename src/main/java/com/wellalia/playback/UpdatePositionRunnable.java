/*
 * UI-thread step of each PositionUpdateTask tick: it copies the polled position onto the bar's
 * cursor, but only while the player plays and no stop was requested, so ticks still queued after a
 * pause leave the cursor where it is.
 */
package com.wellalia.playback;

final class UpdatePositionRunnable implements Runnable {
    private PositionUpdateTask updateTask;

    UpdatePositionRunnable(PositionUpdateTask updateTask) {
        this.updateTask = updateTask;
    }

    @Override
    public final void run() {
        if (updateTask.playback.isPlaying() && !updateTask.playback.isStopped()) {
            updateTask.playback.rangeBar.setCurrentPosition(updateTask.playback.currentPosition);
        }
    }
}
