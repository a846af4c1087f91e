package com.wellalia.activities;

import android.view.View;

import com.wellalia.auditionjury.Auditions;

/**
 * Empty-archive help of GestioneBraniActivity, "download tips" button: this screen closes and the
 * start screen opens the tips on downloading songs on its next resume (pending action 2).
 */
final class Mode2ClickListener implements View.OnClickListener {
	private GestioneBraniActivity activity;

	Mode2ClickListener(GestioneBraniActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Auditions.setPendingAction(2);
		activity.finish();
	}
}
