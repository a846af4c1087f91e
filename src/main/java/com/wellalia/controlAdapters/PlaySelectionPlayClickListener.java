/*
 * Plays the spinner choice stored in the dialog's selectedIndex, and ignores the click while the
 * dialog has no listener.
 */
package com.wellalia.controlAdapters;

import android.view.View;

final class PlaySelectionPlayClickListener implements View.OnClickListener {
	private PlaySelectionDialog owner;
	
	PlaySelectionPlayClickListener(PlaySelectionDialog owner) {
		this.owner = owner;
	}
	
	public final void onClick(View v) {
		if(owner.listener != null)
			owner.listener.play(owner.selectedIndex);
			
	}
}
