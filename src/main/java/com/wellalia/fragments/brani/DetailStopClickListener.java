/*
 * Click handler that opens the detail fragment's recordings, whatever view was clicked.
 */
package com.wellalia.fragments.brani;

import android.view.View;

final class DetailStopClickListener implements View.OnClickListener {
	private BranoDetailFragment fragment;
	DetailStopClickListener(BranoDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		fragment.openRecordings();
	}
	
};
