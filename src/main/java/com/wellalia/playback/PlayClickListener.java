/*
 * Play button handler: it turns auto-rewind off, so the polling loop pauses and re-syncs the
 * player when it ends, then starts the play sequence.
 */
package com.wellalia.playback;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {
    private PlaybackController playback;

    PlayClickListener(PlaybackController playback) {
		this.playback = playback;
		}

    @Override
    public final void onClick(View v){
		playback.setAutoRewind(false);
		playback.playLoopTask.run();
    }
}
