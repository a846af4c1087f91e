/*
 * Negative-button handler for DialogUtils' input dialog: it cancels the dialog without reading the
 * entered text.
 */
package com.wellalia.utils;

import android.content.DialogInterface;

final class CancelInputListener implements DialogInterface.OnClickListener {

	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
