package com.wellalia.fragments.brani;

import android.support.v7.app.f;

import com.wellalia.auditionjury.R;

final class NoRecordingRunnable implements Runnable {
	private BranoDetailFragment fragment;
	NoRecordingRunnable(BranoDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		// getActivity must be non-null when this runs.
		f.a(fragment.getActivity(), R.string.nessuna_registrazione_ancora);
	}
}
