/*
 * Validates and receives the text from DialogUtils' input dialog, via InputOkListener.
 */
package com.wellalia.utils;

public interface InputCallback {
	public boolean isValidInput(String input);

	public void onInputAccepted(String value);
	
	public void onInputRejected();
}
