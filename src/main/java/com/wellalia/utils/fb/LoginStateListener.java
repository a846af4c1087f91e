package com.wellalia.utils.fb;

/**
 * Receives true once user and friends are loaded, and false on failure or when an open session
 * closes.
 */
public interface LoginStateListener {
	
	void onLoginStateChanged(boolean isLogged);

}
