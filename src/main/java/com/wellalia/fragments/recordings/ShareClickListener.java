package com.wellalia.fragments.recordings;

import android.view.View;

/**
 * Forwards a click on the share button to the detail fragment's shareRecording.
 */
final class ShareClickListener implements View.OnClickListener {

	private RecordingDetailFragment fragment;

	ShareClickListener(RecordingDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		RecordingDetailFragment.shareRecording(fragment);
	}

}
