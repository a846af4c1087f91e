package com.wellalia.views;

import android.media.AudioTrack;

/**
 * Update the position of the cursor on screen
 * as the sound is played back through the speakers.
 * When the marker is reached, playback is ended and reset.
 *
 */
final class PlaybackPositionListener implements AudioTrack.OnPlaybackPositionUpdateListener {

    /** The view we're playing */ 
    private ScoreView player;


    PlaybackPositionListener(final ScoreView player) {
        this.player = player;
    }


    @Override
    public final void onPeriodicNotification(final AudioTrack track) {
        // update playhead position (from AudioTrack to global scale)
        player.advancePlayhead();
    }


    @Override
    public final void onMarkerReached(final AudioTrack track) {
        // The end callback runs before the reset, then the view redraws.
        player.onPlaybackEnd();
        player.resetPlayback();
        player.invalidate();
    }
}
