package com.wellalia.activities;

import android.view.View;

import com.wellalia.auditionjury.Auditions;

/**
 * Empty-archive help of GestioneBraniActivity, "go audition" button: this screen closes and the
 * start screen opens the songs screen on its next resume (pending action 3).
 */
final class Mode3ClickListener implements View.OnClickListener {
	private GestioneBraniActivity activity;

	Mode3ClickListener(GestioneBraniActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Auditions.setPendingAction(3);
		activity.finish();
	}
}
