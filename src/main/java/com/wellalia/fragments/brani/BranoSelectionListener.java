/*
 * Callbacks for a fragment being selected, a song being chosen along with a long id, and list
 * scrolling.
 */
package com.wellalia.fragments.brani;

import android.support.v4.app.Fragment;

import com.wellalia.levels.Brano;

/**
 * Brano selection callbacks
 */
public interface BranoSelectionListener {
	public void onFragmentSelected(Fragment caller);
	
	public void onBranoChosen(Brano brano, long traccia);
	
	public void onListScrolled();
}
