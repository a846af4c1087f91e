/*
 * Called by OkClickListener when the user presses Ok in DialogUtils' ok/cancel dialog.
 */
package com.wellalia.utils;

public interface ConfirmListener {
	public void onConfirm();
}
