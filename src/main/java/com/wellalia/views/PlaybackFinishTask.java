package com.wellalia.views;

/**
 * Runs when playback finishes: notifies the play controller and toggles
 * the following state, unless the stop came from seeking.
 */
final class PlaybackFinishTask implements Runnable {

    /** This score. */
    private ScoreView player;


    PlaybackFinishTask(final ScoreView player) {
        this.player = player;
    }


    @Override
    public final void run() {
        String message = "finishplayng, chiamatodastop statoplay"+this.player.seeking +" "+this.player.following;
        
        // A stop caused by seeking is consumed once. It clears seeking without notifying.
        if(!player.seeking){
        	if (player.playController!=null) {
        		player.playController.setPlayMode(this.player.following);
        	
        		// following flips only after the controller has received the old value, and only
        		// when a controller exists.
        		this.player.following = (!this.player.following)? true : false;
        	}
    	}
    	else{
    		player.seeking = false;
    	}
    }
}
