/*
 * Starts or restarts the preview's MIDI playback, then disables the first button and enables the
 * second.
 */
package com.wellalia.controlAdapters;

import android.util.Log;
import android.view.View;
import android.widget.Button;

final class PlayClickListener implements View.OnClickListener {

	private PreviewBranoDialog panel;
	private Button first;
	private Button second;

	PlayClickListener(PreviewBranoDialog panel, Button first, Button second) {
		this.panel = panel;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void onClick(View v) {

		// Thread.start throws IllegalThreadStateException on a second call, so later clicks fall
		// into the catch. The catch calls play only when the player is not ready, and the
		// exception is logged either way.
		try {

			panel.midiPlayer.start();
			first.setEnabled(false);
			second.setEnabled(true);
	
		} catch (IllegalThreadStateException ite) {

			// the player thread was already started: resume it if it is not playing
			if (!panel.midiPlayer.isReady()) {
				panel.midiPlayer.play();
				first.setEnabled(false);
				second.setEnabled(true);
			}
			Log.e(PreviewBranoDialog.tag,
					"midithread " + ite);
		}

	}

}
