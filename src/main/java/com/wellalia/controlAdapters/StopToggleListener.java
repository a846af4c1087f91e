/*
 * Calls resume, then enables notaAButton and disables notaBButton, undoing the button states set
 * by StartToggleListener.
 */
package com.wellalia.controlAdapters;

import android.view.View;

final class StopToggleListener implements View.OnClickListener {
		private PlayControlBar owner;
		
		StopToggleListener(PlayControlBar owner) {	this.owner = owner; }
		
		public final void onClick(View v) {
			if(owner.listener!=null){
				owner.listener.resume();
				owner.notaAButton.setEnabled(true);
				owner.notaBButton.setEnabled(false);
			}
		}
	}
