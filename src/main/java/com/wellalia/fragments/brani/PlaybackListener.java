/*
 * Callbacks for playback starting, being stopped, and running to completion.
 */
package com.wellalia.fragments.brani;

public interface PlaybackListener {
	public void onPlaybackStarted();
	public void onPlaybackStopped();
	public void onPlaybackCompleted();
}
