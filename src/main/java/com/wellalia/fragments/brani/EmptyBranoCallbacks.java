/*
 * Selection listener whose callbacks all do nothing, for places that need a listener but no
 * reaction.
 */
package com.wellalia.fragments.brani;

import android.support.v4.app.Fragment;

import com.wellalia.levels.Brano;

/**
 * No-op implementation of the Brano selection callbacks
 */
final class EmptyBranoCallbacks implements BranoSelectionListener {
	@Override
	public void onFragmentSelected(Fragment fragment) {
		
	}
	
	@Override
	public void onBranoChosen(Brano brano, long traccia) {
		
	}
	
	@Override
	public void onListScrolled() {
		
	}
}
