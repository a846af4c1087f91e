package com.wellalia.controlAdapters;

import android.view.View;
import android.widget.Button;

final class LoopOffClickListener implements View.OnClickListener {
	
	private PreviewBranoDialog panel;
	private Button first;
	private Button second;

	LoopOffClickListener(PreviewBranoDialog panel, Button first, Button second) {
		this.panel = panel;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void onClick(View v) {

		// After disabling loop, only second stays clickable, so the opposite choice is the only
		// one offered.
		panel.midiPlayer.setLoop(false);
		first.setEnabled(false);
		second.setEnabled(true);

	}

}
