/*
 * Cancels the chained dialog it was built with whenever the view it listens to is clicked.
 */
package com.wellalia.utils;

import android.view.View;

final class NextPageClickListener implements android.view.View.OnClickListener{
	private ChainedDialog dialog;

	NextPageClickListener(ChainedDialog d) {
		this.dialog = d;
	}

	@Override
	public final void onClick(View v) {
		dialog.cancel();
	}
}
