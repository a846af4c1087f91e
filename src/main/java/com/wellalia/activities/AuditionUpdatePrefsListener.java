/*
 * Dialog button handler that closes the dialog and, when the activity holds a song, records a vote
 * for it, redraws the screen and resets the attempt before showing the R.string.ricanta message.
 */
package com.wellalia.activities;

import android.content.DialogInterface;

import com.wellalia.auditionjury.R;
import com.wellalia.levels.Contestant;

final class AuditionUpdatePrefsListener implements DialogInterface.OnClickListener {
	private AuditionWithSelectorActivity activity;

	AuditionUpdatePrefsListener(AuditionWithSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// With no song loaded, nothing is voted or reset; only the message appears.
		if (this.activity.song != null) {
			Contestant.voteForSong(this.activity, this.activity.song);
			AuditionWithSelectorActivity.refreshViews(this.activity);
			this.activity.resetAttempt();
		}
		this.activity.showMessage(true, new String[] { this.activity.getString(R.string.ricanta) });
	}
}
