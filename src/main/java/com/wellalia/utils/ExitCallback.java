/*
 * Implemented by the screen behind the download-or-change dialog; ExitConfirmListener calls it.
 */
package com.wellalia.utils;

public interface ExitCallback {
	public void exitScreen();
}
