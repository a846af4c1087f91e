/*
 * Answers the one-contestant warning: yes confirms and restarts with that single contestant; no
 * shows the ranking dialog.
 */
package com.wellalia.levels;

import android.content.DialogInterface;

final class SoloWarningListener implements DialogInterface.OnClickListener {
	
	private Competition competition;

	SoloWarningListener(Competition mLevel) {
		this.competition = mLevel;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			competition.confirmed = true;
			competition.retryAllowed = true;
			competition.restart();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			competition.showRankingDialog();
			break;
		}

	}

}
