package com.wellalia.activities;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.wellalia.controlAdapters.BaseDialog;

final class FestivalBackKeyListener implements DialogInterface.OnKeyListener {
	private BaseDialog dialog;
	private FestivalActivity activity;

	FestivalBackKeyListener(FestivalActivity activity, BaseDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		// Starts as true only for the back key, so only its non-down events are consumed. On key down, only the first back
		// press cancels; other keys and repeats pass through.
		boolean retValue = (keyCode == KeyEvent.KEYCODE_BACK);
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
				this.dialog.cancel();
			} else {
				retValue = false;
			}
		}
		return retValue;
	}
}
