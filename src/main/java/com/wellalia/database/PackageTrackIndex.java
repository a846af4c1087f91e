package com.wellalia.database;

/**
 * Indexes of a newly added track.
 *
 */
public final class PackageTrackIndex {
	
	/** Track index in package */
	int trackIndex;
	
	/** Package index */
	int packageIndex;

	/** Package index */
	public final int getPackageIndex() {
		return packageIndex;
	}
	
	/** Track index in package */
	public final int getTrackIndex() {
		return trackIndex;
	}
	
}
