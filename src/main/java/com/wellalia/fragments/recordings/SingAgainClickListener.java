/*
 * Hands each click to the detail fragment's static singAgain helper, passing the fragment this
 * listener was built with.
 */
package com.wellalia.fragments.recordings;

import android.view.View;

final class SingAgainClickListener implements View.OnClickListener {

	private RecordingDetailFragment fragment;

	SingAgainClickListener(RecordingDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		RecordingDetailFragment.singAgain(fragment);

	}

}
