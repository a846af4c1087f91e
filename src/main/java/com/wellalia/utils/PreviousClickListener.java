/*
 * When the previous button is clicked, cancels its page and shows the page stored as
 * previousDialog.
 */
package com.wellalia.utils;

import android.view.View;

final class PreviousClickListener implements android.view.View.OnClickListener {
	private ChainedDialog dialog;

	PreviousClickListener(ChainedDialog d) {
		this.dialog = d;
	}

	public final void onClick(View v) {
		dialog.cancel();
		dialog.previousDialog.show();
	}
}
