/*
 * Starts playback of a ScoreView after calling applyPlaybackListener. In single mode it
 * repositions the cursor, passes the byte count and start to waveReader.readAt, and hands the
 * bytes to WavAudioUtils.playWavData with the view's audio track. In multi mode it converts the
 * selection to milliseconds and restarts through playFrom.
 */
package com.wellalia.views;

import com.wellalia.utils.WavAudioUtils;

import java.io.IOException;
import java.nio.BufferUnderflowException;

/**
 * Plays the track inserted in the view 
 *
 */
final class PlaybackTask implements Runnable {

    /** The score we're playing */ 
    private ScoreView player;


    PlaybackTask(final ScoreView player) {
        this.player = player;
    }


    @Override
    public final void run() {
        player.applyPlaybackListener();

        if (!player.multiMode) {
        	player.repositionCursor();    		
        	
        	if(player.waveReader!=null){
        		try {
        			// The byte range is inclusive; startByte 100 and endByte 199 give 100 bytes.
        			int numSamples = (int) ((player.endByte - player.startByte) + 1L);
					byte[] wave = player.waveReader.readAt(numSamples, player.startByte);
					// Read and underflow exceptions are caught, and nothing is played.
					WavAudioUtils.playWavData(player.audioTrack, wave, player);
				} catch (BufferUnderflowException e) {
		    		   String message = "errore play: "+e;
		    	   }catch (IOException e) {
		    		   String message = "errore play: "+e;
		    	   }
        	}
        } else {
            // get multimode boundaries in ms
            long[] ms = player.computeRange(player.multiStart, player.multiEnd);
            
            // Any current playback is stopped before the range restarts.
            player.stopPlayback();
            player.playFrom(ms[0], ms[1]);
        }
    }
}
