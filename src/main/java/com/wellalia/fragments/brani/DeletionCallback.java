/*
 * Confirmation handler that runs the deletion as a DeleteBranoRunnable on the UI thread of the
 * fragment's activity.
 */
package com.wellalia.fragments.brani;

import android.app.Activity;

import com.wellalia.utils.ConfirmListener;

final class DeletionCallback implements ConfirmListener {
	final BranoDetailFragment fragment;
	DeletionCallback(BranoDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onConfirm() {
		Activity activity = fragment.getActivity();
		activity.runOnUiThread(new DeleteBranoRunnable(this));
	}
};
