package com.wellalia.activities;

import android.view.View;

import com.wellalia.controlAdapters.BaseDialog;
import com.wellalia.controlAdapters.PerformerListView;

final class FestivalParticipantsClickListener implements View.OnClickListener {
	private BaseDialog dialog;
	private FestivalActivity activity;
	private PerformerListView participantsControl;

	FestivalParticipantsClickListener(FestivalActivity activity, BaseDialog dialog, PerformerListView participantsControl) {
		this.activity = activity;
		this.dialog = dialog;
		this.participantsControl = participantsControl;
	}

	@Override
	public final void onClick(View v) {
		// Closes the dialog, then hands the participants with their songs to the activity, which
		// stores them and starts the turn.
		this.dialog.cancel();
		this.activity.onSelectionReady(this.activity.phase, this.participantsControl.getPartecipantiList());
	}
}
