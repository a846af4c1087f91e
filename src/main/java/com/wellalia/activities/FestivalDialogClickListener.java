package com.wellalia.activities;

import android.content.DialogInterface;

/**
 * Resume dialog: yes resumes the suspended race from its state, no drops it and starts a new one.
 */
final class FestivalDialogClickListener implements DialogInterface.OnClickListener {

	private FestivalConfigurationActivity activity;
	private int state;

	FestivalDialogClickListener(FestivalConfigurationActivity activity, int state) {
		this.activity = activity;
		this.state = state;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.resumeFromState(state);
		} else {
			activity.clearCurrentId();
			activity.showParticipantsDialog();
		}
	}
}
