package com.wellalia.controlAdapters;

import android.view.View;
import android.widget.Button;

final class ShuffleOffClickListener implements View.OnClickListener {
	
	private PreviewBranoDialog panel;
	private Button first;
	private Button second;

	ShuffleOffClickListener(PreviewBranoDialog panel, Button first, Button second) {
		this.panel = panel;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void onClick(View v) {

			// After disabling shuffle, only second stays clickable, so the opposite choice is the
			// only one offered.
			panel.midiPlayer.setShuffle(false);
			first.setEnabled(false);
			second.setEnabled(true);
	
		}

}
