/*
 * Starts playback unless the player already plays. It fixes the position against the selection,
 * waits 50 ms, posts PlayRunnable to start the player on the UI thread and launches PlayAsyncTask
 * to track the position. When run from the play button this is already the UI thread, so
 * runOnUiThread starts the player at once, before the AsyncTask begins.
 */
package com.wellalia.playback;

import android.app.Activity;

final class PlayLoopTask implements Runnable {
    final PlaybackController playback;

    PlayLoopTask(PlaybackController playbackController) {
		playback = playbackController;
		}

    @Override
    public final void run(){
        if (playback.isPlaying()){
			// already playing: nothing to start
		} else{
            playback.adjustPosition();
			try{
				Thread.sleep(50);
			}catch(InterruptedException e){
				e.printStackTrace();
			}
            ((Activity)playback.context).runOnUiThread(new PlayRunnable(this));
            new PlayAsyncTask(this).execute();
		}
	}
}
