/*
 * Cancel-button handler for showOkCancelDialog; it cancels the dialog and calls nothing else.
 */
package com.wellalia.utils;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
