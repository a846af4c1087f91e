/*
 * Flips the bar's multiSelect flag and passes it to setRecording, then refreshes the help listener
 * and the select mode. With no listener set, nothing changes.
 */
package com.wellalia.controlAdapters;

import android.view.View;

final class RecordToggleListener implements View.OnClickListener {
		private PlayControlBar owner;
		
		RecordToggleListener(PlayControlBar owner) { this.owner = owner; }
		
		public final void onClick(View view) {
			if(owner.listener != null) {
				owner.multiSelect = !owner.multiSelect;
				owner.listener.setRecording(owner.multiSelect);
				owner.updateHelpListener();
				owner.setSelectMode(owner.multiSelect);
			}
		}
	}
