/*
 * Click handler that asks the detail fragment to confirm deleting the song, whatever view was
 * clicked.
 */
package com.wellalia.fragments.brani;

import android.view.View;

final class DetailPlayClickListener implements View.OnClickListener {
	private BranoDetailFragment fragment;
	DetailPlayClickListener(BranoDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		fragment.confirmDelete();
	}
	
};
