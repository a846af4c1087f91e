/*
 * Stops playback through the dialog's listener when one is set, and then always cancels the
 * dialog.
 */
package com.wellalia.controlAdapters;

import android.view.View;

final class PlaySelectionExitClickListener implements View.OnClickListener {
	private PlaySelectionDialog owner;
	
	PlaySelectionExitClickListener(PlaySelectionDialog owner) {
		this.owner = owner;
	}
	
	public final void onClick(View v) {
		if(owner.listener != null) {
			owner.listener.stop();
		}
		owner.cancel();
	}
}
