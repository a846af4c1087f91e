/*
 * Ends playback of a ScoreView when its marker is reached: it fires the end callback, resets
 * playback, then requests a redraw.
 */
package com.wellalia.views;

import android.util.Log;

final class MarkerReachedTask implements Runnable {

    /** The view we're playing */ 
    private ScoreView player;

    /**
     *
     * @param player
     */
    MarkerReachedTask(final ScoreView player) {
        this.player = player;
    }
    
    @Override
    public final void run() {
    	Log.d(ScoreView.TAG, "marker riched");
    	
        player.onPlaybackEnd();
        player.resetPlayback();
        player.invalidate();
    }
}
