/*
 * Shows the first-run hint on every touch and returns false, so the touched view still handles the
 * event.
 */
package com.wellalia.fragments.brani;

import android.view.MotionEvent;
import android.view.View;

final class SongsTouchListener implements View.OnTouchListener {
	private SongsActivity activity;
	SongsTouchListener(SongsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.showFirstRunHint();
		return false;
	}
}
