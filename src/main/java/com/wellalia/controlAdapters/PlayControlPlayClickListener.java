/*
 * Starts playback with choice 0 through the bar's listener, if one is set, and then always calls
 * setPlayMode(false) on the bar.
 */
package com.wellalia.controlAdapters;

import android.view.View;

final class PlayControlPlayClickListener implements View.OnClickListener {
	private PlayControlBar owner;
	
	PlayControlPlayClickListener(PlayControlBar owner) { this.owner = owner; }
	
	public final void onClick(View view) {
		if(owner.listener != null)
			owner.listener.play(0);
		owner.setPlayMode(false);
	}
}
