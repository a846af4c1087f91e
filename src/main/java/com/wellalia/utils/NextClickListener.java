/*
 * When the next button is clicked, cancels its page and shows the page stored as nextDialog.
 */
package com.wellalia.utils;

import android.view.View;

final class NextClickListener implements android.view.View.OnClickListener {
	private ChainedDialog dialog;

	NextClickListener(ChainedDialog d) {
		this.dialog = d;
	}

	public final void onClick(View v) {
		dialog.cancel();
		dialog.nextDialog.show();
	}
}
