/*
 * The semifinal stage (phase 3), with match.getAuditionCount() as its song count. restart drops
 * the eliminated contestants and reruns phase 3 from the first contestant and song. Shared
 * indexes, ranking and dialogs live in Competition, and this class keeps its own reference to the
 * shown contest dialog for restart.
 */
package com.wellalia.levels;

import android.content.Context;
import android.util.Log;

import com.wellalia.controlAdapters.PerformanceResultDialog;
import com.wellalia.controlAdapters.ToccaADialog;
import com.wellalia.database.FestivalUtils;
import com.google.android.gms.games.appcontent.CompetitionRow;

import java.util.ArrayList;

public final class SemifinalLevel extends Competition implements LevelFlow {

	public SemifinalLevel(Context context, ArrayList<Contestant> performers,
			CompetitionRow match, int contIndex, int songIndex) {
		super(context, performers, match, contIndex, songIndex);
	}

	private ToccaADialog contestDialog2;
	private PerformanceResultDialog infoDialog2;

	@Override
	public final void showContestDialog() {
		// Stored so that restart can cancel it. It is null when creation is disabled.
		contestDialog2 = createContestDialog();
		if(contestDialog2!=null)
			contestDialog2.show();
	}

	@Override
	public final void showInfoDialog() {
		// Ranking is rebuilt so that results include the latest scores.
		updateRanking();
		infoDialog2 = createInfoDialog(this);
		infoDialog2.show();

	}

	/**
	 * Moves to the next contestant, then to the next song after the last contestant. When
	 * songIndex reaches match.getAuditionCount() the stage ends: passers are loaded, then either the
	 * no-passers dialog shows or the "continue, these pass" dialog. Otherwise progress is saved and the host
	 * is notified.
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
			// Example with 3 contestants and an audition count of 2: from contestant 2, song 1,
			// the song index becomes 2 and the stage ends. From contestant 2, song 0, it moves to
			// contestant 0, song 1.
			if (songIndex >= match.getAuditionCount()) {
				Log.d(TAG, "fase a fine, indice: " + songIndex + " "
						+ contestantIndex);
				nextPhase = true;
			} else {
				contestantIndex = 0;
				Log.i(TAG, "azzero indice: " + songIndex + " " + contestantIndex);
			}
		} else {
			Log.e(TAG, "conco <= size");
		}
		if (nextPhase) {
			loadPassed();
			if (passed.size() == 0) {
				showNoPassersDialog();
			} else {
				FestivalUtils.showContinueDialog(context, this);
			}
		} else {
			active = false;
			saveProgress();
			((CompetitionHost) context).onMatchChanged(match);
		}
	}

	@Override
	public final void restart() {
		removeEliminated();
		// The solo warning's yes button sets confirmed and retryAllowed and reenters restart,
		// which then goes on to the reset.
		if (contestants.size() == 1) {
			if (!confirmed) {
				showSoloWarning();
				return;
			} else if (!retryAllowed) {
				FestivalUtils.showWinners(context, this);
				return;
			}
		}
		// Resets to phase 3 from the start and saves those indexes before notifying the host.
		match.setPhase(3);
		contestantIndex = 0;
		songIndex = 0;
		saveProgress();
		active = true;
		// Requires a contest dialog created by an earlier showContestDialog.
		contestDialog2.cancel();
		((CompetitionHost) context).onMatchChanged(match);
	}

	@Override
	protected final void refreshInfo() {
		Log.d(TAG, "aggiorno risultati");
		infoDialog.updateResults();
	}

	

}
