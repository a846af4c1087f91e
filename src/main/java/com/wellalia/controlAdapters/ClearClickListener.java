/*
 * Forwards a click to clearAll on the control bar's listener, and does nothing while no listener
 * is set.
 */
package com.wellalia.controlAdapters;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
		private PlayControlBar owner;
		
		ClearClickListener(PlayControlBar owner) { this.owner = owner; }

		public final void onClick(View view) {
			if(owner.listener != null)
				owner.listener.clearAll();
		}		
	}
