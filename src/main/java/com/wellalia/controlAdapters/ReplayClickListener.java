/*
 * Calls refresh on the bar's refreshable when one is set; this click does not go through the
 * playback listener.
 */
package com.wellalia.controlAdapters;

import android.view.View;

final class ReplayClickListener implements View.OnClickListener {
		private PlayControlBar owner;
		
		ReplayClickListener(PlayControlBar owner) {	this.owner = owner; }
		
		public final void onClick(View v) {
			if(owner.refreshable!=null){
				owner.refreshable.refresh();
			}
		}
	}
