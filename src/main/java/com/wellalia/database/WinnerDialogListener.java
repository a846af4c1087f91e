package com.wellalia.database;

import android.content.DialogInterface;

import com.wellalia.levels.Competition;

/**
 * Listener used to notify the winners at the end of a phase.
 *
 */
final class WinnerDialogListener implements DialogInterface.OnClickListener {
	
	/** Competition */
	private Competition competition;

	/** Full constructor */
	WinnerDialogListener(Competition race){
		this.competition = race;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// Only the OK button finishes the round. showWinners adds no negative button.
		case DialogInterface.BUTTON_POSITIVE:
			competition.finishRound();
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			
			break;
		}
	}
}
