package com.wellalia.controlAdapters;

import android.view.View;
import android.widget.Button;

final class TempoUpClickListener implements View.OnClickListener {

	private PreviewBranoDialog panel;
	private Button first;
	private Button second;

	TempoUpClickListener(PreviewBranoDialog panel, Button first, Button second) {
		this.panel = panel;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void onClick(View v) {

		// Faster tempo; playback goes on, so the buttons are left as after a play click.
		panel.midiPlayer.changeTempo(true);
		first.setEnabled(false);
		second.setEnabled(true);

	}

}
