/*
 * Pairs a list of Brano objects with a gara id. The list reference is stored and returned as is,
 * so changes made through it show through.
 */
package com.wellalia.database;

import com.wellalia.levels.Brano;

import java.util.ArrayList;

public final class BranoListWithId {
	
	private ArrayList<Brano> branos;
	private long garaId;
	
	public BranoListWithId(ArrayList<Brano> b, long id) {
		branos = b;
		garaId = id;
	}

	/**
	 * @return the garaId
	 */
	public final long getGaraId() {
		return garaId;
	}

	/**
	 * @return the branos
	 */
	public final ArrayList<Brano> getBranos() {
		return branos;
	}

}
