/*
 * Stops playback through the dialog's listener without closing the dialog, and ignores the click
 * while no listener is set.
 */
package com.wellalia.controlAdapters;

import android.view.View;

final class PlaySelectionStopClickListener implements View.OnClickListener {
	private PlaySelectionDialog owner;
	
	PlaySelectionStopClickListener(PlaySelectionDialog owner) {
		this.owner = owner;
	}
	
	public final void onClick(View v) {
		if(owner.listener != null) {
			owner.listener.stop();
		}
	}
}
