/*
 * Carries out a recording deletion in up to three independent steps, picked by a choice array of
 * at least three elements: the database entries through the two DAOs, the original track file and
 * the synth track file. The returned array keeps the same order. A slot stays false when its step
 * was not chosen, was not possible, or failed.
 */
package com.wellalia.fragments.recordings;

import android.content.Context;

import com.wellalia.database.CompetitionDao;
import com.wellalia.database.ScoreDao;

public class RecordingDeleter {
	/**
	 * Intent extra key under which the results array travels back to
	 * RecordingsActivity.onActivityResult.
	 */
	public static final String IN_DELETING_RECORD_RESULTS = "deleting_record_results";
	private static final String TAG = RecordingDeleter.class.getSimpleName();
	public static boolean[] deleteRecording(Recording recording, Context context,boolean[] deleteChoices) {
		// A null recording yields null instead of an array.
		if(recording == null)
			return null;
		boolean[] resultsArray = new boolean[3];
		for (int i = 0; i < resultsArray.length; i++) {
			resultsArray[0] = false;
		}
		ScoreDao scoreDao = new ScoreDao(context);
		CompetitionDao compDao = new CompetitionDao(context);
		scoreDao.open();
		compDao.open();
		if (deleteChoices[0]) {
			resultsArray[0] = recording.removeContestAndScore(scoreDao, compDao);
		}
		// Both DAOs are closed before the file steps, so they are open only for the database
		// removal.
		scoreDao.close();
		compDao.close();
		// A file step runs only when it is chosen and the file exists.
		if (deleteChoices[1] && recording.hasOrigFile()) {
			resultsArray[1] = recording.deleteOrigFile();
		}
		if (deleteChoices[2] && recording.hasSynthFile()) {
			resultsArray[2] = recording.deleteSynthFile();
		}
		return resultsArray;
	}
}
