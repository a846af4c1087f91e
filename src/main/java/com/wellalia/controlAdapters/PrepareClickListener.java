/*
 * Forwards a click to prepare on the control bar's listener, and ignores the click while no
 * listener is set.
 */
package com.wellalia.controlAdapters;

import android.view.View;

final class PrepareClickListener implements View.OnClickListener {
		private PlayControlBar owner;
		
		PrepareClickListener(PlayControlBar owner) { this.owner = owner; }

		
		public final void onClick(View view) {
			if(owner.listener != null)
				owner.listener.prepare();
		}		
	}
