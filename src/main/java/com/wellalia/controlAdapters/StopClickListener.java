/*
 * Stops the preview's MIDI playback on click, then enables the first button and disables the
 * second.
 */
package com.wellalia.controlAdapters;

import android.view.View;
import android.widget.Button;

final class StopClickListener implements View.OnClickListener {
	
	private PreviewBranoDialog panel;
	private Button first;
	private Button second;

	StopClickListener(PreviewBranoDialog panel, Button first, Button second) {
		this.panel = panel;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void onClick(View v) {

		// When the player is not ready, the click does nothing, and the buttons are left
		// unchanged.
		if (panel.midiPlayer.isReady()) {
			panel.midiPlayer.stopPlayback();
			first.setEnabled(true);
			second.setEnabled(false);
		}
	}

}
