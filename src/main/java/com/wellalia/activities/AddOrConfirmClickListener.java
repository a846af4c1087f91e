package com.wellalia.activities;

import android.view.View;
import android.widget.EditText;

import com.wellalia.pro.PurchaseState;

/**
 * "Fine" in the participants dialog: adds a name still in the field (or refuses an empty race as
 * an empty name is refused), then goes on to the race configuration. More than three participants
 * need the festival purchase; without it the purchase list is shown.
 */
final class AddOrConfirmClickListener implements View.OnClickListener {

	private FestivalConfigurationActivity activity;
	private EditText nameText;

	AddOrConfirmClickListener(FestivalConfigurationActivity activity, EditText nameText) {
		this.activity = activity;
		this.nameText = nameText;
	}

	@Override
	public final void onClick(final View view) {
		String name = nameText.getText().toString();
		if (name.length() > 0 || activity.competitors.isEmpty()) {
			if (!activity.addCompetitorByName(name)) {
				return;
			}
			nameText.setText("");
		}
		if (activity.competitors.size() > 3 && !PurchaseState.canUseFestival()) {
			activity.showHelpDialog();
			return;
		}
		activity.participantsDialog.dismiss();
		activity.showFestivalConfigDialog();
	}
}
