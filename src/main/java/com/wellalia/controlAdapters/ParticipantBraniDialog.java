/*
 * Dialog listing contestants in a PerformerListView for a game type and audition count. The
 * context must implement ParticipantDialogCallback, since both onConfirm and onDismissed cast it
 * to that interface.
 */
package com.wellalia.controlAdapters;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellalia.auditionjury.R;
import com.wellalia.levels.Contestant;

import java.util.ArrayList;

public final class ParticipantBraniDialog extends Dialog {
	/**
	 * Kept so onConfirm and onDismissed can call back into the context.
	 */
	private Context context;

	/**
	 * Shows itself at the end of construction, so callers need not call show. gameData must not be
	 * null, since getAuditionCount() is read here.
	 */
	public ParticipantBraniDialog(Context context_, int game_type, com.google.android.gms.games.appcontent.CompetitionRow gameData, ArrayList<Contestant> participants) {
		super(context_, R.style.WhiteCustomDialogTheme);
		context = context_;
		setContentView(R.layout.dialog_brani_per_partecipanti);
		LinearLayout expandableListLayout = (LinearLayout) findViewById(R.id.partecipantiExpandableListLayout);
		TextView participantName = (TextView) findViewById(R.id.TextNomePartecipante);
		Button finishButton = (Button) findViewById(R.id.ButtonOkBraniPartecipante);
		PerformerListView partecipanti_expandable = new PerformerListView(context, game_type, gameData.getAuditionCount(), participantName, finishButton, participants);
		// The finish button's handler cancels the dialog and then calls onDismissed. The back-key
		// handler on the next line cancels it and then calls onConfirm.
		finishButton.setOnClickListener(new ParticipantDialogClickListener(this));
		setOnKeyListener(new ParticipantDialogKeyListener(this));
		expandableListLayout.addView(partecipanti_expandable);
		show();
	}

    /**
     * Reports onConfirmed to the context; ParticipantDialogKeyListener calls it on the back key.
     */
    protected final void onConfirm() {
		((ParticipantDialogCallback) context).onConfirmed();
	}

    /**
     * Reports onBackDismissed to the context; ParticipantDialogClickListener calls it from the
     * finish button.
     */
    protected final void onDismissed() {
		((ParticipantDialogCallback) context).onBackDismissed();

	}

}
