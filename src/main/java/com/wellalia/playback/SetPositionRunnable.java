/*
 * Places the range bar's current cursor at a given value in the bar's units; setMinimum posts it
 * to the UI thread after seeking the player.
 */
package com.wellalia.playback;

final class SetPositionRunnable implements Runnable {
    private PlaybackController playback;
    private float position;

    SetPositionRunnable(PlaybackController playback, float position) {
		this.playback = playback;
		this.position = position;
		}

    @Override
    public final void run(){
		playback.rangeBar.setCurrentPosition(position);
	}
}
