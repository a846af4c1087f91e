/*
 * Result dialog shown for a performance. It shows the participant's name and the song text; when
 * given a Competition, it also shows the current song's total score and the current rank, each
 * formatted to at most two decimals. The proceed button calls onProceed on the context and then
 * cancels the dialog. The jury button opens the competition's score dialog and is wired only when
 * a Competition is present.
 */
package com.wellalia.controlAdapters;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.wellalia.auditionjury.R;
import com.wellalia.levels.Competition;
import com.wellalia.utils.FontUtils;

import java.text.DecimalFormat;

public class PerformanceResultDialog extends Dialog {
	private Competition levelGame;
	private TextView braniView,faseView,nameView;
	private String braniText, faseText, participantName;
	private DecimalFormat formatter;
    @SuppressWarnings("unused")
    private static final String TAG = PerformanceResultDialog.class.getSimpleName();
	
	public PerformanceResultDialog(final Competition levelGame, final Context context, String participantName_, String braniText_, String faseText_) {
		super(context, R.style.WhiteCustomDialogTheme);
		setContentView(R.layout.dialog_risultato_performance);
		// Formats to at most two decimals with no trailing zeros: 7.456 becomes "7.46" and 8.0
		// becomes "8".
		formatter = new DecimalFormat("#.##");
		this.levelGame = levelGame;
		braniText = braniText_;
		participantName = participantName_;
		faseText = faseText_;
		// The stage view is looked up only with a Competition, and updateResults writes to it only
		// in that case.
		if (this.levelGame != null) {
			faseView = (TextView) findViewById(R.id.TextFaseGara);
		}
		nameView = (TextView) findViewById(R.id.TextNomePartecipante);
		braniView = (TextView)findViewById(R.id.TextBranoDaEseguire);
		// Runs after the views are found, so the texts are set before the dialog is shown.
		updateResults();
		Button proceedButton = (Button)findViewById(R.id.ButtonProcediGara);
		Button juryButton = (Button)findViewById(R.id.ButtonGiuriaPopolare);
		proceedButton.setOnClickListener(new ProceedClickListener(this,context));
		if (this.levelGame != null){
			juryButton.setOnClickListener(new JuryClickListener(this));
		}
		FontUtils.applyFont(this,FontUtils.defaultFontId);
	}

	/**
	 * Public so the dialog can be refreshed. Scores are read from the Competition at each call;
	 * for example, braniText "Song" with score 12.5 shows "Song, 12.5".
	 */
	public final void updateResults() {
        nameView.setText(participantName);

		if (levelGame != null) {
	        float score = levelGame.getCurrentSong().getTotalScore();
	        float total = levelGame.getCurrentRank();
			braniView.setText(braniText + ", " + formatter.format(score));
			faseView.setText(faseText + ", " + formatter.format(total));
		} else {
			braniView.setText(braniText);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyHandled;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            cancel();
            keyHandled = true;
        } else {
            keyHandled = super.onKeyDown(keyCode, event);
        }

        return keyHandled;
	}

	/**
	 * Needs a non-null Competition; JuryClickListener is attached only when one was given.
	 */
	public final void openJury() {
		levelGame.showScoreDialog();
    }

}
