package com.wellalia.database;

import com.wellalia.levels.Brano;
import com.wellalia.levels.Playlist;

import java.util.ArrayList;

/**
 * 
 * A list of branos together with the competition they belong to
 * 
 *
 */
public final class SelectionResult {
	
	private ArrayList<Brano> branos;
	private Playlist competition;
	
	/**
	 * Keeps the given list and playlist as they are; the list is shared with the caller, not
	 * copied.
	 */
	public SelectionResult(ArrayList<Brano> b, Playlist l) {
		branos = b;
		competition = l;
	}

	/**
	 * @return the competition
	 */
	public final Playlist getCompetition() {
		return competition;
	}

	/**
	 * @return the branos
	 */
	public final ArrayList<Brano> getBranos() {
		return branos;
	}

}
