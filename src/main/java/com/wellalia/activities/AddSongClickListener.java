package com.wellalia.activities;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;

/**
 * "Altro partecipante": adds the typed name to the race; the field is cleared only when the name
 * is accepted.
 */
final class AddSongClickListener implements View.OnClickListener {

	private FestivalConfigurationActivity activity;
	private EditText nameText;

	AddSongClickListener(FestivalConfigurationActivity activity, EditText nameText) {
		this.activity = activity;
		this.nameText = nameText;
	}

	@Override
	public final void onClick(final View view) {
		if (activity.addCompetitorByName(nameText.getText().toString())) {
			nameText.setText("");
			((BaseExpandableListAdapter) activity.participantsAdapter).notifyDataSetChanged();
		}
	}
}
