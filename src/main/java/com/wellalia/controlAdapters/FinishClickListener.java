/*
 * Forwards a click to finish on the control bar's listener, and ignores the click while no
 * listener is set.
 */
package com.wellalia.controlAdapters;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
		private PlayControlBar owner;
		
		FinishClickListener(PlayControlBar owner) { this.owner = owner; }

		
		public final void onClick(View view) {
			if(owner.listener != null)
				owner.listener.finish();
		}		
	}
