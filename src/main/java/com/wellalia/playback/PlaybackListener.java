/*
 * Events PlaybackController sends: start, pause, polling-loop end, range bar ready and load
 * failure.
 */
package com.wellalia.playback;

public interface PlaybackListener {
	void onPlayStarted();

	void onPlayPaused();

	void onPlaybackFinished();

	void onRangeReady(RangeSeekBar<Float> range);

	void onPlaybackError();
}
