package com.wellalia.levels;

/**
 * A vote lookup result: position -1 means no vote, and songId is used as the preference row id.
 */
public final class RankEntry {
	
	int position;
	long songId;
	
	public RankEntry(int position, long songId) {
		this.position = position;
		this.songId = songId;
	}
	
}
