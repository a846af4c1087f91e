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
		if ((panel.midiPlayer != null) && panel.midiPlayer.isReady()) {
			panel.midiPlayer.stopPlayback();			
		}
		
		
		//salva: the song keeps transpose (position) and tempo (rating); the host reloads it
		if ((panel.brano != null) && (panel.midiPlayer != null)) {
			panel.brano.setPosition(panel.midiPlayer.getTranspose());
			panel.brano.setRating(panel.midiPlayer.getTempo());
			PreviewBranoDialog.changeBrano(panel, panel.brano);
		}
			
		
		// The player is released only after its transpose and tempo have been read.
		panel.releasePlayer();
		panel.cancel();
		
		
	}

}
