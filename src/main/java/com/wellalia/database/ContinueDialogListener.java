package com.wellalia.database;

import android.content.DialogInterface;

import com.wellalia.levels.Competition;

/**
 * Listener used to manage dialog listener for the phase change.
 * @see FestivalUtils
 *
 */
final class ContinueDialogListener implements DialogInterface.OnClickListener {

	/** Competition */
	private Competition competition;

	/** Full constructor */
	ContinueDialogListener(Competition race) {
		this.competition = race;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// Only "yes" restarts the competition. showContinueDialog adds no negative button, so the
		// other case is never reached from there.
		case DialogInterface.BUTTON_POSITIVE: // vero-postivo
			competition.restart();
			break;

		case DialogInterface.BUTTON_NEGATIVE: // falso

			break;
		}
	}
};
