/*
 * Callback told which song got a new star rating.
 */
package com.wellalia.fragments.brani;

import com.wellalia.levels.Brano;

public interface BranoRatedListener {
	public void onBranoRated(Brano brano);
}
