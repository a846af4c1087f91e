package com.wellalia.auditionjury;

/**
 * Callback with a single action.
 *
 */
interface Callback {
	 /**
	  * Performs the action.
	  */
	void perform();
}
