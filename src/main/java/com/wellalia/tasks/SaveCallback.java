/*
 * Notified by SaveAudioTask after each completed save attempt, success or failure.
 */
package com.wellalia.tasks;

public interface SaveCallback {

	public void onSaved();
	
}
