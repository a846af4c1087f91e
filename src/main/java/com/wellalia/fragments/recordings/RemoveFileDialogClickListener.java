/*
 * Holds the detail fragment given at construction, so each click brings up the delete dialog of
 * that same fragment and its recording.
 */
package com.wellalia.fragments.recordings;

import android.view.View;

/**
 * Forwards a click to the detail fragment's showDeleteDialog.
 */
final class RemoveFileDialogClickListener implements View.OnClickListener {

	private RecordingDetailFragment fragment;

	RemoveFileDialogClickListener(RecordingDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		RecordingDetailFragment.showDeleteDialog(fragment);
	}
}
