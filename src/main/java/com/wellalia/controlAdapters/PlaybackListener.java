/*
 * Commands for playback; play receives a choice index such as 0.
 */
package com.wellalia.controlAdapters;

public interface PlaybackListener {	
	public abstract void play(int scelta);
	public abstract void stop();
	
	//ripartire da capo
	public abstract void reset();
}
