/*
 * Ends the round when the positive button of the no-passers dialog is pressed; other buttons are
 * ignored.
 */
package com.wellalia.levels;

import android.content.DialogInterface;

final class ExitListener implements DialogInterface.OnClickListener {
	
	private Competition competition;

	ExitListener(Competition mLevel) {
		this.competition = mLevel;
		
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			competition.finishRound();
			break;
		}

	}

}
