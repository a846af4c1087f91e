package com.wellalia.database;

/**
 * Listener used when one or more packages are loaded from database.
 *
 */
public interface PackagesLoadedListener {
	
	/**
	 * Called at the end of the packages loading process.
	 * Sends number of loaded tracks.
	 * @see PackageLoadTask#onPostExecute(Object)
	 * @param trackCount
	 */
	void onPackagesLoaded(int trackCount);

}
