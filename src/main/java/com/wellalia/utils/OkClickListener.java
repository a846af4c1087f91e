/*
 * Ok-button handler for showOkCancelDialog that calls onConfirm; the callback must not be null.
 */
package com.wellalia.utils;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {
	
	private ConfirmListener callback;

	OkClickListener(ConfirmListener callback){
		this.callback = callback;
	}
	public final void onClick(DialogInterface dialog, int id) {
		callback.onConfirm();
	}
}
