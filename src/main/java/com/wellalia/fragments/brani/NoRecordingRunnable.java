/*
 * Runnable that shows the nessuna_registrazione_ancora message on the detail fragment's activity
 * when run.
 */
package com.wellalia.fragments.brani;

import android.support.v7.app.AppUtils;

import com.wellalia.auditionjury.R;

final class NoRecordingRunnable implements Runnable {
	private BranoDetailFragment fragment;
	NoRecordingRunnable(BranoDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		AppUtils.showMessage(fragment.getActivity(), R.string.nessuna_registrazione_ancora);
	}
}
