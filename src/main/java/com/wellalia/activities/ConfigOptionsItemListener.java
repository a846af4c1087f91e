/*
 * Turns the chooser dialog's item index into a screen launch: recordings, festivals or songs. Each
 * screen is started for a result from the configuration activity, with its own request code, so
 * that activity can tell the returns apart.
 */
package com.wellalia.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.wellalia.fragments.brani.SongsActivity;
import com.wellalia.fragments.festivals.FestivalsActivity;
import com.wellalia.fragments.recordings.RecordingsActivity;

final class ConfigOptionsItemListener implements DialogInterface.OnClickListener {
	private ConfigOptionsClickListener optionsDialog;
	
	ConfigOptionsItemListener(ConfigOptionsClickListener qOptionsDialog) {
		this.optionsDialog = qOptionsDialog;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intentFest;
		// Indexes 0, 1 and 2 match the items array built in ConfigOptionsClickListener; any other
		// index starts nothing.
		switch (which) {
			case 0:
				// registrazioni
				intentFest = new Intent(optionsDialog.activity, RecordingsActivity.class);
				// Request code 888 marks a return from the recordings screen, 889 from festivals
				// and 891 from songs.
				optionsDialog.activity.startActivityForResult(intentFest, 888);
				break;
			case 1:
				// festivals
				intentFest = new Intent(optionsDialog.activity, FestivalsActivity.class);
				optionsDialog.activity.startActivityForResult(intentFest, 889);
				break;
			case 2:
				// brani
				intentFest = new Intent(optionsDialog.activity, SongsActivity.class);
				optionsDialog.activity.startActivityForResult(intentFest, 891);
				break;
		}
	}

}
