/*
 * Provides a BranoSelectionListener whose three callbacks all do nothing, for use wherever a
 * listener is required but no reaction is wanted.
 */
package com.wellalia.fragments.brani;

import android.support.v4.app.Fragment;

import com.wellalia.levels.Brano;

/**
 * listener che non fa nulla
 */
final class NoOpBranoListener implements BranoSelectionListener {

	@Override
	public final void onListScrolled() {

	}

	@Override
	public final void onFragmentSelected(Fragment fragment) {

	}

	@Override
	public final void onBranoChosen(Brano selectedBrano, long id) {

	}

}
