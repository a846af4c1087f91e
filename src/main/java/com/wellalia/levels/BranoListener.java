/*
 * Callback interface whose single method receives a Brano.
 */
package com.wellalia.levels;

public interface BranoListener{
	void onBrano(Brano brano);
}
