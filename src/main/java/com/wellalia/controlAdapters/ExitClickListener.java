package com.wellalia.controlAdapters;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
	
	private PreviewBranoDialog panel;
		
	ExitClickListener(PreviewBranoDialog panel) {		
		this.panel = panel;
		
	}
	
	@Override
	public final void onClick(View v) {
		
		// Pausing first stops the position from moving while it is saved.
		if ((panel.midiPlayer != null) && panel.midiPlayer.isPlaying()) {
			panel.midiPlayer.pause();			
		}
		
		
		//salva
		if ((panel.brano != null) && (panel.midiPlayer != null)) {
			panel.brano.setPosition(panel.midiPlayer.getPosition());
			panel.brano.setRating(panel.midiPlayer.getRating());
			panel.salva(panel.brano);
		}
			
		
		// The player is released only after its position and rating have been read.
		panel.releasePlayer();
		panel.cancel();
		
		
	}

}
