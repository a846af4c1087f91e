/*
 * Callbacks for a song being clicked, the selection being cleared, and songs being removed.
 */
package com.wellalia.fragments.brani;

import com.wellalia.levels.Brano;

/**
 * Brano callbacks
 */
public interface BranoActionListener {
	public void onBranoClicked(Brano brano);
	
	public void onSelectionCleared();
	
	public void onBranoRemoved(Brano brano, boolean[] multipleDeleted);
}
