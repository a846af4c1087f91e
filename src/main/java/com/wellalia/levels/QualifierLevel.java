/*
 * A stage whose song count is match.getFinalCount(). It walks the contestants song by song like
 * the other levels, but at the end it records the winner and shows the winners dialog instead of
 * continuing. Between turns it saves progress and tells the host the match changed. restart has no
 * body here.
 */
package com.wellalia.levels;

import android.content.Context;
import android.util.Log;

import com.wellalia.controlAdapters.PerformanceResultDialog;
import com.wellalia.controlAdapters.ToccaADialog;
import com.wellalia.database.FestivalUtils;
import com.google.android.gms.games.appcontent.CompetitionRow;

import java.util.ArrayList;

public final class QualifierLevel extends Competition implements LevelFlow {

	public QualifierLevel(Context context, ArrayList<Contestant> performers,
			CompetitionRow match, int contIndex, int songIndex) {
		super(context, performers, match, contIndex, songIndex);
	}

	private ToccaADialog contestDialog3;
	private PerformanceResultDialog infoDialog3;

	@Override
	public final void showContestDialog() {
		// A null dialog, returned while contest dialogs are disabled, is not shown.
		contestDialog3 = createContestDialog();
		if(contestDialog3!=null)
			contestDialog3.show();
	}

	@Override
	public final void showInfoDialog() {
		// Ranking is refreshed before the results dialog is built.
		updateRanking();
		infoDialog3 = createInfoDialog(this);
		infoDialog3.show();

	}

	/**
	 * Steps through contestants and songs like the other stages, with match.getFinalCount() as the
	 * song bound. At the stage end with passers, the first passer in ranking order is stored as the race
	 * winner. This needs at least one top id below passed.size().
	 */
	@Override
	public final void nextContestant() {
		boolean nextPhase = false;
		Log.d(TAG, "esibisce: " + songIndex + " " + contestantIndex);
		contestantIndex++;
		if (contestantIndex >= contestants.size()) {
			songIndex++;
			Log.d(TAG, "avanzo indice gara: " + songIndex + " "
					+ contestantIndex);
			// Example with 2 contestants and a final count of 1: from contestant 1, song 0, the
			// contestant index reaches 2, the song index becomes 1 and the stage ends.
			if (songIndex >= match.getFinalCount()) {
				Log.d(TAG, "fase a fine, indice: " + songIndex + " "
						+ contestantIndex);
				nextPhase = true;
			} else {
				contestantIndex = 0;
				Log.i(TAG, "azzero indice: " + songIndex + " " + contestantIndex);
			}
		} else {
			Log.d(TAG, "conco <= size");
			
		}
		if (nextPhase) {
			loadPassed();
			if (passed.size() == 0) {
				showNoPassersDialog();
			} else {
				// Ranking order decides the winner. champ is empty when no top id falls inside the
				// contestant list, and get(0) then throws.
				ArrayList<Contestant> champ = getPassedContestants();
				FestivalUtils.updateRaceWinner(context, match.getId(), champ.get(0).getId());
				FestivalUtils.showWinners(context, this);
			}
		} else {
			// Between turns the indexes are written to match, so the host receives the saved
			// position.
			saveProgress();
			active = false;
			((CompetitionHost) context).onMatchChanged(match);
		}
	}

	@Override
	protected final void refreshInfo() {
		// Uses the base infoDialog, which showInfoDialog must have created first.
		infoDialog.updateResults();
	}

	@Override
	public void restart() {
		
	}

	

	
}
