/*
 * Forwards a click to reset on the control bar's listener, and ignores it while none is set.
 */
package com.wellalia.controlAdapters;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
		private PlayControlBar owner;
		
		ResetClickListener(PlayControlBar owner) { this.owner = owner; }

		public final void onClick(View view) {
			if(owner.listener != null)
				owner.listener.reset();
		}
	}
