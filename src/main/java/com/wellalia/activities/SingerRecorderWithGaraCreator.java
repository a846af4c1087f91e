/*
 * Adds competition bookkeeping to a recorder activity. Song, performer and competition ids, plus
 * the recorded segment's start and end, are kept across instance-state saves in a Bundle. A
 * competition row is inserted through CompetitionDao, and a performer's song scores are saved
 * against that competition id. The parent's recording and playback hooks are overridden with empty
 * bodies.
 */
package com.wellalia.activities;

import android.os.Bundle;

import com.wellalia.database.CompetitionDao;
import com.wellalia.database.PackageRegistry;
import com.wellalia.levels.Brano;
import com.wellalia.levels.Contestant;
import com.wellalia.engine.Clock;

import java.util.ArrayList;

public class SingerRecorderWithGaraCreator
	extends SingerRecorderOnFileNoSecondsActivity {

	private CompetitionDao garaDbHelper;
	
	protected Clock clock;
	
	protected Contestant currentPerformer;
	protected long garaId;
	
	/**
	 * -999 marks an id not yet known; the instance initializer below also starts garaId at it.
	 */
	protected long UNSET_ID = -999L;
	/**
	 * value used to restore brano id on OnRestoreInstanceState
	 */
	protected long songId = UNSET_ID;
	protected long performerId = UNSET_ID;
	{ garaId = UNSET_ID; }
	protected int songIndex, phase, totalFragments, participantIndex;
	protected ArrayList<Contestant> participants;
	protected boolean isRestoring = false;
	
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	// Ids are restored before the superclass restore runs, so they are in place during it.
    	restoreIds(savedInstanceState);
    	
        super.onRestoreInstanceState(savedInstanceState);
           
    }

    /**
     * Life cycle methods
     */
    
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
        // These keys are the ones read back by restoreIds and restoreSegmentBounds.
        outState.putLong("com.wellalia.auditions.curr_brano_id", songId);
        outState.putLong("com.wellalia.auditions.curr_performer_id", performerId);
        outState.putLong("com.wellalia.auditions.curr_gara_id", garaId);
        outState.putLong("com.wellalia.auditions.brano_inizio_ms", recordStartMs); // start key
        outState.putLong("com.wellalia.auditions.brano_fine_ms", recordedMs); // end key here
    }
    
    /**
     * Gara section
     */
       
    protected final void loadGaraId(int customLabel) {
    	// The DAO is created once and reused, and opened and closed around each insert. The
    	// returned id becomes the competition id saved in instance state.
    	if (garaDbHelper == null) {
    		garaDbHelper = new CompetitionDao(this);    	
    	}
    	garaDbHelper.open();
    	garaId = garaDbHelper.insert(customLabel);
    	garaDbHelper.close();
    }
   

  
    /**
     * Analyzer & Playback Section
     */

	// overriding for Gara
  	@Override
  	protected void onRecordingStarted() {
  		
  	}

  	// overriding for Gara
  	@Override
  	protected void onRecordingStopped() {
  		
  	}

  	// overriding for Gara
  	@Override
  	protected void onPlaybackStarted() {
  		
  	}
  	
	// overriding for Gara
	@Override
	protected void onPlaybackStopped() throws Exception {
		
	}
	
	// overriding for Gara
	@Override
	protected void onSegmentChanged() {
		
	}
	
	@Override
	protected void onRestoreInstanceStateFinished() {
		
	}    
	 
    
    /**
     * Only ids still unset are read, so ids already known win over the bundle. A missing key gives
     * 0 from getLong, and 0 is turned back into -999. A null bundle leaves every field unchanged.
     */
    protected final void restoreIds(Bundle loadingState) {
    	if (loadingState != null) {
    		
    		if (songId == UNSET_ID) {
    			songId = loadingState.getLong("com.wellalia.auditions.curr_brano_id");
    			if (songId == 0L)
    				songId = UNSET_ID;
    		}
    		
    		if (performerId == UNSET_ID) {
	    		performerId = loadingState.getLong("com.wellalia.auditions.curr_performer_id");
	    		if (performerId == 0L)
	    			performerId = UNSET_ID;
    		}
    		
    		
    		if (garaId == UNSET_ID) {
	    		garaId = loadingState.getLong("com.wellalia.auditions.curr_gara_id");
	    		if (garaId == 0L)
	    			garaId = UNSET_ID;
    		}
    	}
    	
    	restoreSegmentBounds(loadingState);        
    }
    
    /**
     * Unlike the ids, both bounds are always replaced; a missing key sets them to 0.
     */
    protected final void restoreSegmentBounds(Bundle loadingState) {
    	if (loadingState != null) {
	    	long restoredInizio = loadingState.getLong("com.wellalia.auditions.brano_inizio_ms");
	    	long restoredFine = loadingState.getLong("com.wellalia.auditions.brano_fine_ms");
	    	recordStartMs = restoredInizio;
	    	recordedMs = restoredFine;
	    	
    	}
    }
    
    protected final void saveScores() throws Exception {
    	
    	// Requires participants to be loaded and the indexes in range; nothing is saved when the
    	// song slot is empty.
    	final Brano myTrack = participants.get(participantIndex).getSongAt(phase, songIndex);
    	if (myTrack != null) {		
    		// The analyzer is attached before the save so the track's scores come from it. The
    		// registry copy is replaced with the updated track, then collectScores runs.
    		myTrack.setCalculator(analyzer);
    		myTrack.saveScores(this, garaId);
    		PackageRegistry.replaceTrack(myTrack);
    		collectScores();
    		
    	}		    		
    }
    
}
