/*
 * Background half of starting playback: it clears the stopped flag, then runs the position polling
 * loop on an AsyncTask worker until that loop ends.
 */
package com.wellalia.playback;

import android.os.AsyncTask;

final class PlayAsyncTask extends AsyncTask<Void,Integer,Void> {
    private PlayLoopTask loopTask;

    PlayAsyncTask(PlayLoopTask loopTask) {
        this.loopTask = loopTask;
	}

    @Override
    protected final Void doInBackground(Void[] params) {
        // Cleared first, or the polling loop would see a stop left over from an earlier pause and
        // exit at once.
        loopTask.playback.setStopped(false);
        loopTask.playback.positionTask.run();
        return null;
    }
}
