/*
 * Calls rewind, then disables notaAButton and enables notaBButton; StopToggleListener sets the
 * reverse states.
 */
package com.wellalia.controlAdapters;

import android.view.View;

final class StartToggleListener implements View.OnClickListener {
	private PlayControlBar owner;
	
	StartToggleListener(PlayControlBar owner) {	this.owner = owner; }
			
	public final void onClick(View v) {
		if(owner.listener!=null) {
			owner.listener.rewind();
			owner.notaAButton.setEnabled(false);
			owner.notaBButton.setEnabled(true);
		}
	}
}
