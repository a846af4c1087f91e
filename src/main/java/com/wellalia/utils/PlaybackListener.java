/*
 * Receives start and end events around WavAudioUtils.playWavData playback.
 */
package com.wellalia.utils;

public interface PlaybackListener {
    void onPlaybackStart();
    void onPlaybackEnd();
}
