/*
 * Handler for the change button. The context is cast to ExitCallback, so it must implement it, and
 * exitScreen runs before the dialog is cancelled.
 */
package com.wellalia.utils;

import android.content.Context;
import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	
	private Context context;

	ExitConfirmListener(Context context){
		this.context = context;
	}
	public final void onClick(DialogInterface dialog, int id) {
		((ExitCallback)context).exitScreen();
		dialog.cancel();
	}
}
