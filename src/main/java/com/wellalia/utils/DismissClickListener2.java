package com.wellalia.utils;

import android.view.View;

final class DismissClickListener2 implements android.view.View.OnClickListener{
	private ChainedDialog dialog;

	DismissClickListener2(ChainedDialog d) {
		this.dialog = d;
	}

	@Override
	public final void onClick(View v) {
		dialog.cancel();
	}
}
