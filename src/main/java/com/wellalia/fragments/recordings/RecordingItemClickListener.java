/*
 * Turns a tap on a row of the recordings list into onRecordingAdded on the fragment's callbacks.
 * The tapped position is used directly as an index into the fragment's recordings list, so that
 * list must be in the same order as the rows.
 */
package com.wellalia.fragments.recordings;

import android.view.View;
import android.widget.AdapterView;

final class RecordingItemClickListener implements AdapterView.OnItemClickListener {
	private RecordingExpListFragment fragment;
	
	RecordingItemClickListener(RecordingExpListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int number, long id) {
		fragment.callbacks.onRecordingAdded(fragment.recordings.get(number));
	}
}
