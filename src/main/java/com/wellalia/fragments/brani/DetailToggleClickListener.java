package com.wellalia.fragments.brani;

import android.view.View;

final class DetailToggleClickListener implements View.OnClickListener {
	private BranoDetailFragment fragment;
	DetailToggleClickListener(BranoDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		// Every click goes to singAgain. The clicked view is ignored.
		fragment.singAgain();
	}
	
};
