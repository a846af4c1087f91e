/*
 * Base for one stage of a contest. It holds the contestant list, the current contestant and song
 * indexes, and a ranking of each contestant's average song score, and it builds the dialogs the
 * stage shows. Subclasses drive the flow through LevelFlow: nextContestant steps the indexes,
 * showInfoDialog shows results and restart starts the stage again. Scores come in through
 * showScoreDialog, whose spinner listener calls setScore and then refreshInfo. The ranking is
 * rebuilt from song averages after each score change or removal. The Context is cast to
 * CompetitionHost for change notices and to Activity when the round finishes, so it must be both.
 */
package com.wellalia.levels;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.RankingDialog;
import com.wellalia.controlAdapters.PerformanceResultDialog;
import com.wellalia.controlAdapters.ToccaADialog;
import com.wellalia.database.CompetitionDao;
import com.wellalia.database.FestivalUtils;
import com.wellalia.utils.DialogUtils;
import com.wellalia.utils.FontUtils;
import com.google.android.gms.games.appcontent.CompetitionRow;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class Competition implements LevelFlow {
	
	protected final static String TAG = Competition.class.getSimpleName();
	/**
	 * Shared list. removeEliminated edits it in place, and the host is handed this same instance.
	 */
	ArrayList<Contestant> contestants;
	protected CompetitionRow match;
	private Ranking ranking;
	protected Context context;
	/**
	 * Position inside the stage: which contestant is performing and which of their stage songs.
	 * saveProgress copies both into match.
	 */
	protected int contestantIndex = 0, songIndex = 0;
	/**
	 * Phase number read from match (1, 3 or 4). It selects the contestant's song list and, minus
	 * one, indexes the phase label table.
	 */
	private int stageIndex;
	private String stageTitle;
	private String contestantTitle, songTitle;
	protected PerformanceResultDialog infoDialog;
	/**
	 * Set to false when a turn ends without ending the stage, and back to true by restart.
	 */
	protected boolean active = true;
	/**
	 * confirmed and retryAllowed gate restart when only one contestant is left.
	 * SoloWarningListener sets both to true before it calls restart again.
	 */
	protected boolean retryAllowed = true;
	protected boolean confirmed = false;
	/**
	 * Holds the last score dialog built by showScoreDialog, so that CancelListener and OkListener
	 * can close it.
	 */
	protected AlertDialog cancelDialog;
	private ArrayList<Contestant> eliminated;
	/**
	 * Filled by loadPassed and read by the level subclasses to choose between the no-passers
	 * dialog and the next step. Nothing in this class clears it.
	 */
	ArrayList<Contestant> passed;
	private ToccaADialog contestDialog;
	/**
	 * Cleared by cancelContestDialog when no contest dialog exists yet. While it is false,
	 * createContestDialog returns null.
	 */
	private boolean dialogEnabled = true;
	
	public Competition(Context context, ArrayList<Contestant> performers,
			CompetitionRow match, int contIndex, int songIndex) {
		// Must be assigned before setup, because setup reads string resources through it.
		this.context = context;
		passed = new ArrayList<Contestant>();
		eliminated = new ArrayList<Contestant>();
		setup(performers, match, contIndex, songIndex);
		// Created after setup, because updateRanking needs both the contestants and stageIndex.
		ranking = new Ranking();
		updateRanking();
		Log.d(TAG, " parte fase, conco brano "+contestantIndex + " " + songIndex 
				+ " passanti: "+passed.size());
	}

	protected final void showSoloWarning() {
		DialogInterface.OnClickListener listener = new SoloWarningListener(
				this);
		new AlertDialog.Builder(context)
				.setMessage(R.string.un_solo_partecipante)
				.setPositiveButton(R.string.si_a_domanda, listener)
				.setNegativeButton(R.string.no_a_domanda, listener).show();
	}

	public final void showRankingDialog() {
		FestivalUtils.showWinners(context, this);
	}

	/**
	 * Titles are rebuilt only when the current song exists. Otherwise they keep their previous
	 * values, which are null on the first call. An out-of-range contestant index is swallowed in
	 * the same way.
	 */
	private void updateLabels() {
		try {
			ArrayList<Brano> cranges = contestants.get(contestantIndex)
					.getSongsForStage(stageIndex);
			if (cranges == null
					|| cranges.size() <= songIndex) {
				Log.d(TAG, "brano nullo");
			} else {
				contestantTitle = context.getResources().getString(
						R.string.gara_term_partecipante)
						+ ": " + getContestantName();
				songTitle = context.getResources().getString(
						R.string.gara_term_brano)
						+ ": " + getSongTitle();
			}
		} catch (IndexOutOfBoundsException iobe) {
			
		}
	}

	/**
	 * Returns "?" when the contestant, the stage list or the song is missing.
	 */
	public final String getSongTitle() {
		String title;
		try {
			title = contestants.get(contestantIndex).getSongsForStage(stageIndex)
					.get(songIndex).getTitle();
		} catch (NullPointerException | IndexOutOfBoundsException npe) {
			title = "?";
		}
		return title;
	}

	public final String getContestantName() {
		String name;
		try {
			name = contestants.get(contestantIndex).getName();
		} catch (NullPointerException | IndexOutOfBoundsException npe) {
			name = "?";
		}
		return name;
	}

	public final void setContestants(ArrayList<Contestant> contestants) {
		this.contestants = contestants;
		updateLabels();
	}

	/**
	 * Returns null while creation is disabled. Otherwise it also stores the dialog, so that
	 * cancelContestDialog can close it later.
	 */
	public final ToccaADialog createContestDialog() {
		ToccaADialog contestDialog = null;
		if (dialogEnabled) {
			this.contestDialog = new ToccaADialog(context, contestantTitle,
					songTitle, stageTitle, contestantIndex, songIndex,
					stageIndex, contestants, match, this);
			FontUtils.applyFont(this.contestDialog, FontUtils.defaultFontId);
			contestDialog = this.contestDialog;
		}
		return contestDialog;
	}
	

	/**
	 * When called before any dialog exists, it blocks the next createContestDialog until
	 * enableContestDialog runs.
	 */
	public final void cancelContestDialog() {
		if(contestDialog != null) {
			contestDialog.cancel();
		} else {
			dialogEnabled = false;
		}
	}

	public final void enableContestDialog() {
		dialogEnabled = true;
	}

	public final void saveProgress() {
		match.setPerformerIndex(contestantIndex);
		match.setSongIndex(songIndex);
	}

	protected abstract void refreshInfo();

	public static void showLevelStart(Context context, Competition mLevel) {
		android.app.Dialog rankingDialog = new RankingDialog(context,
				mLevel);
		rankingDialog.show();
	}

	/**
	 * Rebinds the stage to new data. For example, phase 3 reads label index 2. A phase of 0 would
	 * fail the array lookup.
	 */
	public final Competition setup(ArrayList<Contestant> performers, CompetitionRow newMatch,
			int contIndex, int songIndex) {
		this.songIndex = songIndex;
		this.contestantIndex = contIndex;
		this.contestants = performers;
		this.match = newMatch;
		this.stageIndex = newMatch.getPhase();
		stageTitle = context.getResources().getString(R.string.gara_term_fase)
				+ ": "
				+ context.getResources().getString(
						CompetitionDao.PHASE_LABEL_IDS[newMatch.getPhase() - 1]);
		updateLabels();
		return this;
	}

	/**
	 * Stores the dialog in infoDialog, which each subclass's refreshInfo updates. A refresh before
	 * this call finds the field null.
	 */
	public final PerformanceResultDialog createInfoDialog(Competition competition) {
		infoDialog = new PerformanceResultDialog(competition, context,
				contestantTitle, songTitle, stageTitle);
		return infoDialog;
	}

	public final ArrayList<Contestant> getContestants() {
		return contestants;
	}

	public final CompetitionRow getMatch() {
		return match;
	}

	public final int getStageIndex() {
		return stageIndex;
	}

	/**
	 * Throws IndexOutOfBoundsException if contestantIndex is past the end of the list.
	 */
	public final Contestant getCurrentContestant() {
		return contestants.get(contestantIndex);
	}

	public final Brano getCurrentSong() {
		return getCurrentContestant().getSongAt(stageIndex, songIndex);
	}
	
	/**
	 * For each contestant, averages the stage songs whose average score is above zero, under the
	 * id equal to the contestant's list position. For example, averages of 8, 0 and 6 give total
	 * 14 and count 2, so the score is 7. Null songs and zero scores are skipped.
	 */
	public final void updateRanking() {
		int contIdx = 0;
		for (@SuppressWarnings("unused") Contestant current : contestants) {
			int count = 0;
			float total = 0;
			for (Brano crange : contestants.get(contIdx)
					.getSongsForStage(stageIndex)) {
				if (crange != null) {
					if (crange.getAverageScore() > 0) {
						total += crange.getAverageScore();
						count++;
					}
				}
			}
			float ms;
			// With no positive score, count is 0. This branch stores 0 instead of dividing 0 by 0.
			if (total > 0) {
				ms = total / count;
			} else {
				ms = 0;
			}
			ranking.setScore(contIdx, ms);
			Log.d(TAG,
					"aggiornaClassifica, size: " + ranking.getRanking().size());
			contIdx++;
		}

	}
	
	public final Ranking getRanking() {
		Log.d(TAG, "getClassifica, size: " + ranking.getRanking().size());
		return ranking;
	}
	
	/**
	 * Ranking ids index into contestants, and ids at or beyond its size are dropped.
	 */
	public final ArrayList<Contestant> getPassedContestants() {
		ArrayList<Contestant> bestContestants = new ArrayList<Contestant>();
		if (passed != null) {
			ArrayList<Integer> tempIds = getRanking().getTopIds();
			for (Integer id : tempIds) {
				Log.d(TAG, "chi passa: "+id);
				if (id < contestants.size()) {
					bestContestants.add(contestants.get(id));
				}
			}
		}
		return bestContestants;
	}
	
	/**
	 * Turns the ranking's passed and failed ids into contestants by list position. Both lists are
	 * appended to, so a second call adds the same contestants again.
	 */
	protected final void loadPassed() {
		ScoreSplit split = ranking.getGroups();
		for (int contId : split.getPassed()) {
			passed.add(contestants.get(contId));
		}
		for (int contId : split.getFailed()) {
			eliminated.add(contestants.get(contId));
		}
	}
	
	/**
	 * Matches by name, so an eliminated name removes every contestant that has it. The ranking is
	 * rebuilt for those left, as its ids index contestants. The host is notified even when nothing
	 * was removed.
	 */
	protected final void removeEliminated() {
		Iterator<Contestant> iterator = contestants.iterator();
		while (iterator.hasNext()) {
			Contestant p = iterator.next();
			for (Contestant c : eliminated) {
				if (p.getName().compareTo(c.getName()) == 0) {
					iterator.remove();
					// Also deletes the removed contestant from the stored race of this match.
					FestivalUtils.removePerformerFromRace(p.getName(), context,
							match.getId());
					break;
				}
			}
		}
		// A fresh Ranking is needed because positions shifted after removal. Otherwise stale ids
		// could point past the shortened list.
		ranking = new Ranking();
		updateRanking();
		((CompetitionHost) context).onContestantsChanged(contestants);
	}
	
	@Override
	public String toString() {
		return "brano "+songIndex + " conco: " + contestantIndex + " fase:"
				+ stageIndex;
	}
	
	/**
	 * Its only button ends the whole round through ExitListener and finishRound.
	 */
	public final void showNoPassersDialog() {
		TextView messageText = new TextView(context);
		messageText.setText(context.getString(R.string.nessun_partecipante_supera));
		messageText.setPadding(10, 10, 10, 10);
		messageText.setTextSize(18);
		AlertDialog.Builder b = DialogUtils.createViewDialogBuilder(context,messageText,context.getString(R.string.fine_gara));
		AlertDialog nextDialog = b
				.setPositiveButton(R.string.ok_string,
						new ExitListener(this)).create();
		nextDialog.show();
		FontUtils.applyFont(nextDialog, FontUtils.defaultFontId);
	}
	
	/**
	 * Stores the race state, clears races and closes the hosting Activity.
	 */
	public final void finishRound() {
		FestivalUtils.updateCurrentRaceState(6, context, match, -1);
		FestivalUtils.clearRaces(context);
		((Activity)context).finish();
	}

	public final ArrayList<Contestant> getPassed() {
		return passed;
	}

	public final boolean isActive() {
		return active;
	}
	
	public final void showScoreDialog() {
		// Nineteen choices from 1 to 10 in steps of 0.5. Index 10 is 6.0, the preselected value.
		final Float[] values = new Float[] { 1f, 1.5f, 2f, 2.5f, 3f, 3.5f,
				4f, 4.5f, 5f, 5.5f, 6f, 6.5f, 7f, 7.5f, 8f, 8.5f, 9f, 9.5f,
				10f };

		AlertDialog.Builder b = new AlertDialog.Builder(context);
		ArrayAdapter<Float> adapter = new ArrayAdapter<Float>(context,
				android.R.layout.simple_spinner_item, values);
		LinearLayout layout = new LinearLayout(context);
		Spinner scoreSpinner = new Spinner(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		scoreSpinner.setLayoutParams(params);
		scoreSpinner.setAdapter(adapter);
		scoreSpinner.setSelection(10);
		// Each selection writes the score at once through setScore. The OK button only closes the
		// dialog.
		scoreSpinner
				.setOnItemSelectedListener(new ScoreSelectedListener(
						this, values));
		Button cancelButton = new Button(context);
		cancelButton.setText(context.getString(R.string.annulla_string));
		cancelButton.setOnClickListener(new CancelListener(this));
		Button okButton = new Button(context);
		okButton.setText(context.getString(R.string.ok_string));
		okButton.setPadding(10, 5, 10, 5);
		okButton.setOnClickListener(new OkListener(this));
		layout.addView(scoreSpinner);
		layout.addView(cancelButton);
		layout.addView(okButton);
		b.setView(layout);
		cancelDialog = b.create();
		cancelDialog.show();
	}

	/**
	 * Finds the first contestant whose name equals the current one and reads the score at that
	 * position. With unique names this is contestantIndex. With a duplicate name, the earlier
	 * position wins.
	 */
	public final float getCurrentRank() {
		int contIndex = 0;
		for (Contestant contestant : contestants) {
			if (contestant.getName().equals(getCurrentContestant().getName())) {
				break;
			} else {
				contIndex++;
			}
		}
		return ranking.getScore(contIndex);
	}
	
	/**
	 * Stores and saves the popular score of the current song, then rebuilds the ranking and
	 * notifies the host. Invalid indexes throw; ScoreSelectedListener catches and logs them.
	 */
	public final void setScore(float score) {
		ArrayList<Brano> cranges = contestants.get(contestantIndex)
				.getSongsForStage(stageIndex);
		Brano crange = cranges.get(songIndex);
		crange.setPopularScore(score);
		crange.savePopularScore(context);
		updateRanking();
		((CompetitionHost) context).onContestantsChanged(contestants);
	}

	/**
	 * Does nothing when the current song slot is null. Otherwise it calls getCalcScore, then
	 * refreshes the ranking and the host.
	 */
	public final void clearScore() {
		ArrayList<Brano> cranges = contestants.get(contestantIndex)
				.getSongsForStage(stageIndex);
		Brano crange = cranges.get(songIndex);
		if (crange != null) {
			crange.getCalcScore();
			updateRanking();
			((CompetitionHost) context).onContestantsChanged(contestants);
		}
	}
	
}
