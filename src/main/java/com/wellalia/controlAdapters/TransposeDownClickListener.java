package com.wellalia.controlAdapters;

import android.view.View;
import android.widget.Button;

final class TransposeDownClickListener implements View.OnClickListener {
	
	private PreviewBranoDialog panel;
	private Button first;
	private Button second;

	TransposeDownClickListener(PreviewBranoDialog panel, Button first, Button second) {
		this.panel = panel;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void onClick(View v) {

			// A semitone down; playback goes on, so the buttons are left as after a play click.
			panel.midiPlayer.changeTranspose(false);
			first.setEnabled(false);
			second.setEnabled(true);
	
		}

}
