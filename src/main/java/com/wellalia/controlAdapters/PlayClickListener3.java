package com.wellalia.controlAdapters;

import android.view.View;

final class PlayClickListener3 implements View.OnClickListener {
	private PlaySelectionDialog owner;
	
	PlayClickListener3(PlaySelectionDialog owner) {
		this.owner = owner;
	}
	
	/**
	 * Passes the current spinner position; the click is ignored while no listener is set.
	 */
	public final void onClick(View v) {
		if(owner.listener != null)
			owner.listener.play(owner.selectedIndex);
			
	}
}
