/*
 * Receives each entry name from Unzipper before that entry is checked and extracted.
 */
package com.wellalia.utils;

public interface UnzipListener {
	public void onEntry(String entryName);
}
