/*
 * Set by the PlaybackController constructor: MP for a MediaPlayer, MidP for a KaraokeMidiPlayer,
 * YTP for the YouTube player object.
 */
package com.wellalia.playback;

public enum PlayerType {

	MP, MidP, YTP

}
