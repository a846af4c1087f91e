package com.wellalia.controlAdapters;

import android.content.Context;

/**
 * Adds the note-editing controls of PlayControlBar. getListenerContext supplies the context used
 * to build the help dialogs.
 */
public interface PlaybackControlListener extends PlaybackListener {
	public abstract void prepare();
	public abstract void setRecording(boolean record);
	public abstract void finish();
	
	//tornare all'altezza di base
	public abstract void rewind();
	//riprendere dall'ultima altezza fatta
	public abstract void resume();
	//togli le note
	public abstract void clearAll();
	
	//restituisci il context utilizzabile del listener
	public abstract Context getListenerContext();
}
