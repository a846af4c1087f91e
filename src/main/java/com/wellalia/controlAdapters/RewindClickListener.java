package com.wellalia.controlAdapters;

import android.view.View;
import android.widget.Button;

final class RewindClickListener implements View.OnClickListener {
	
	private PreviewBranoDialog panel;
	private Button first;
	private Button second;

	RewindClickListener(PreviewBranoDialog panel, Button first, Button second) {
		this.panel = panel;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void onClick(View v) {

		// Plays again from the start. Afterwards the buttons are left as they are after a play click:
		// first disabled, second enabled.
		panel.midiPlayer.reset();
		first.setEnabled(false);
		second.setEnabled(true);
	

	}

}
