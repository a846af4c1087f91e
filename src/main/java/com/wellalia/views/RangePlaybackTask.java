/*
 * Plays part of a ScoreView's wave: after applyPlaybackListener, it reads bytes through
 * waveReader.readAt using the stored bounds and passes them to WavAudioUtils.playWavData for the
 * view's audio track. Nothing happens without a reader.
 */
package com.wellalia.views;

import com.wellalia.utils.WavAudioUtils;

import java.io.IOException;
import java.nio.BufferUnderflowException;

/**
 * Plays a range of the track inserted in the view 
 *
 */
final class RangePlaybackTask implements Runnable {

    private long startMs;

    private long endMs;
    /** The score we're playing */ 
	private ScoreView player;


    /**
     * The bounds are stored as given and read only in run.
     */
    RangePlaybackTask(final ScoreView player, long startMs, long endMs) {
        this.player = player;
        this.startMs = startMs;
        this.endMs = endMs;
    }


    @Override
    public final void run() {
        player.applyPlaybackListener();

        if (player.waveReader!=null){
    		try {
    			int numSamples = (int) ((startMs - endMs) + 1L);
				byte[] wave = player.waveReader.readAt(numSamples, endMs);
				
				WavAudioUtils.playWavData(player.audioTrack, wave, player);
				
			} catch (BufferUnderflowException e) {
	    		   // Read and underflow exceptions are caught, and nothing is played.
	    		   String message = "errore play: "+e;
	    	   }catch (IOException e) {
	    		   String message = "errore play: "+e;
	    	   }
        }
    }
}
