package com.wellalia.activities;

import android.content.Intent;
import android.net.Uri;

import com.wellalia.utils.FileSelectionListener;

import java.io.File;

/**
 * "Analizza File": opens the pitch viewer on the chosen audio file.
 */
final class FileSelectedListener implements FileSelectionListener {

	/**
	 * The activity both builds the intent and starts it.
	 */
	private FestivalConfigurationActivity activity;

	FileSelectedListener(FestivalConfigurationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFileSelected(File file) {
		FestivalConfigurationActivity.logTap();
		Intent intent = new Intent(activity, PitchViewerActivity.class);
		intent.setData(Uri.fromFile(file));
		activity.startActivity(intent);
	}
}
