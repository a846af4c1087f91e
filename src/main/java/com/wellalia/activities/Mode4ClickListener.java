package com.wellalia.activities;

import android.view.View;

import com.wellalia.auditionjury.Auditions;

/**
 * Empty-archive help of GestioneBraniActivity, "go free singing" button: this screen closes and
 * the start screen opens free singing on its next resume (pending action 4).
 */
final class Mode4ClickListener implements View.OnClickListener {
	private GestioneBraniActivity activity;

	Mode4ClickListener(GestioneBraniActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Auditions.setPendingAction(4);
		activity.finish();
	}
}
