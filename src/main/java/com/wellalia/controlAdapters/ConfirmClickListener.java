/*
 * Stops playback through the bar's listener, if one is set, and then always switches the bar back
 * with setPlayMode(true).
 */
package com.wellalia.controlAdapters;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener{
	private PlayControlBar owner;
	
	ConfirmClickListener(PlayControlBar owner) { this.owner = owner; }
		
	public final void onClick(View view) {
		if(owner.listener != null)
			owner.listener.stop();
		owner.setPlayMode(true);
	}
}
