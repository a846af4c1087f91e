package com.wellalia.activities;

import android.view.View;

import com.wellalia.auditionjury.Auditions;

/**
 * Empty-archive help of GestioneBraniActivity, "scan" button: this screen closes and the start
 * screen opens the folder chooser to scan for songs on its next resume (pending action 1).
 */
final class Mode1ClickListener implements View.OnClickListener {
	private GestioneBraniActivity activity;

	Mode1ClickListener(GestioneBraniActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Auditions.setPendingAction(1);
		activity.finish();
	}
}
