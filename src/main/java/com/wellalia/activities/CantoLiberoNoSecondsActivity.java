package com.wellalia.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.wellalia.auditionjury.R;
import com.wellalia.database.CompetitionDao;
import com.wellalia.engine.PitchListener;
import com.wellalia.levels.Brano;
import com.wellalia.levels.Contestant;
import com.wellalia.pro.HelpManager;
import com.wellalia.utils.AbsRatioAnalyzer;
import com.wellalia.views.PitchNoteView;

/**
 * Free singing: a take with no song, its pitch shown live on a PitchNoteView, then scored. The take
 * is stored as a competition of type 2 sung by "you", where the recordings screen reads it.
 */
public class CantoLiberoNoSecondsActivity extends SingerRecorderOnFileNoSecondsActivity implements
		PitchListener {

	static boolean playing = false;
	View pitchView;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressBar = (ProgressBar) analysisProgress;
		pitchView = new PitchNoteView(this);
		mainLayout.addView(pitchView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		HelpManager.showHelpDialog(this, "aiuto_canto_libero", true, this);
	}

	@Override
	protected void prepareRecorder() {
		super.prepareRecorder();
		storageMonitor.setListener(this);
	}

	@Override
	public boolean wantsPitch() {
		return true;
	}

	@Override
	public void onPitchDetected(double[] pitches, double[] pcm, double timeProcessed) {
		runOnUiThread(new CantoLiberoPitchRunnable(this, new AbsRatioAnalyzer(pcm).compute(), pcm, pitches));
	}

	@Override
	public void onFrameEnd() {
	}

	@Override
	protected void resetAttempt() {
		super.resetAttempt();
		runOnUiThread(new CantoLiberoProgressResetRunnable(this));
	}

	/** Stores the scored take before the result is shown. */
	@Override
	public void onSaveResult(boolean saved) {
		if (saved) {
			CompetitionDao competitions = new CompetitionDao(this);
			competitions.open();
			long garaId = competitions.insert(2);
			competitions.close();
			song = new Brano(Brano.BRANO_INVALIDO, -1L);
			song.setOwner(Contestant.findOrCreateByName(this, "you"));
			song.setCalculator(analyzer);
			try {
				song.saveScores(this, garaId);
			} catch (Exception e) {
				android.support.v7.app.AppUtils.showError(this, e.getMessage());
			}
		}
		super.onSaveResult(saved);
	}

	/** The result was closed: sing again or leave. */
	@Override
	public void onAction() {
		new AlertDialog.Builder(this).setTitle(R.string.help_canto_libero_title)
				.setPositiveButton(R.string.ricanta, new CantoLiberoRetryDialogListener(this))
				.setNegativeButton(R.string.esci_string, new CantoLiberoExitDialogListener(this)).show();
	}
}
