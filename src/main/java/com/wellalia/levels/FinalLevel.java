/*
 * The final stage (phase 4). It steps through the contestants and songs, and at the end of the
 * stage loads the passers and shows either the no-passers dialog or the continue dialog. restart
 * removes the eliminated contestants and runs phase 4 again from the start. The base class holds
 * all shared state; this class keeps its own reference to the dialogs it shows.
 */
package com.wellalia.levels;

import android.content.Context;
import android.util.Log;

import com.wellalia.controlAdapters.PerformanceResultDialog;
import com.wellalia.controlAdapters.ToccaADialog;
import com.wellalia.database.FestivalUtils;
import com.google.android.gms.games.appcontent.CompetitionRow;

import java.util.ArrayList;

public final class FinalLevel extends Competition implements LevelFlow {

	public FinalLevel(Context context, ArrayList<Contestant> performers,
			CompetitionRow match, int contIndex, int songIndex) {
		super(context, performers, match, contIndex, songIndex);
	}

	private ToccaADialog contestDialog4;
	private PerformanceResultDialog infoDialog4;

	@Override
	public final void showContestDialog() {
		// The result is null while Competition has contest dialogs disabled, so show is skipped.
		contestDialog4 = createContestDialog();
		if(contestDialog4!=null)
			contestDialog4.show();
	}

	@Override
	public final void showInfoDialog() {
		// The ranking is rebuilt first so that the dialog shows the latest averages.
		updateRanking();
		infoDialog4 = createInfoDialog(this);
		infoDialog4.show();

	}

	/**
	 * Steps through contestants and songs like the semifinal, with match.getRaceCount() as the song
	 * bound. At the stage end with passers, the "continue, these pass" dialog shows.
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
			if (songIndex >= match.getRaceCount()) {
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
				FestivalUtils.showContinueDialog(context, this);
			}
		} else {
			// Indexes are saved only when the stage goes on. At the stage end they are left past
			// the last song.
			saveProgress();
			active = false;
			((CompetitionHost) context).onMatchChanged(match);
		}
	}

	@Override
	public final void restart() {
		removeEliminated();
		// With one contestant left, the first call shows the solo warning. Its yes button sets
		// confirmed and retryAllowed and calls restart again, which then reaches the reset below.
		if (contestants.size() == 1) {
			if (!confirmed) {
				showSoloWarning();
				return;
			} else if (!retryAllowed) {
				FestivalUtils.showWinners(context, this);
				return;
			}
		}
		// Restarts phase 4 at the first contestant and first song, and saves those indexes to
		// match before notifying the host.
		match.setPhase(4);
		contestantIndex = 0;
		songIndex = 0;
		saveProgress();
		active = true;
		// Requires an earlier showContestDialog that produced a dialog; otherwise this field is
		// null.
		contestDialog4.cancel();
		((CompetitionHost) context).onMatchChanged(match);
	}

	@Override
	protected final void refreshInfo() {
		// Requires showInfoDialog to have run, since infoDialog is set only by createInfoDialog.
		infoDialog.updateResults();
	}

	

	
	
}
