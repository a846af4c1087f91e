/*
 * Binds a clickable view to the detail fragment it was built with, so each click acts on that
 * fragment's own recording; the listener keeps no other state.
 */
package com.wellalia.fragments.recordings;

import android.view.View;

/**
 * Forwards a click to the detail fragment's openMelodyView.
 */
final class DetailActionClickListener implements View.OnClickListener {

	private RecordingDetailFragment fragment;

	DetailActionClickListener(RecordingDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		RecordingDetailFragment.openMelodyView(fragment);
	}

}
