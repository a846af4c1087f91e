package com.wellalia.database;

import android.content.Context;
import android.content.DialogInterface;

import com.wellalia.activities.FestivalConfigurationActivity;
import com.wellalia.levels.CompetitionHost;

/**
 * Listener used to manage dialog exiting from race.
 * @see FestivalUtils
 *
 */
final class ExitDialogListener implements DialogInterface.OnClickListener {

	/** Context */
	private Context context;

	/** Full constructor */
	ExitDialogListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE: // vero
			((CompetitionHost) context).onNoPassers();
			// Clears festival
			FestivalUtils.clearRaces(context);
			FestivalConfigurationActivity.requestReset();
			break;

		// Choosing "no" closes the dialog with no further action.
		case DialogInterface.BUTTON_NEGATIVE: // falso

			break;
		}
	}
};
