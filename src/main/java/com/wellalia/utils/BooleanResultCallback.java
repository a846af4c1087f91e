/*
 * Receives a yes/no answer, as ConfirmDialogClickListener reports which button was pressed.
 */
package com.wellalia.utils;

public interface BooleanResultCallback {
	public void onResult(boolean result);
}
