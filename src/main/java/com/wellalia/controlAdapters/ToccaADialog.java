/*
 * Dialog that shows the contestant, song and phase names for one turn, with buttons to change the
 * song, perform, preview, or open the Competition info. The song is found as
 * groups[groupIndex].getSongsForStage(phase)[childIndex]; the preview, the song chooser and
 * onParticipantsChanged all use this same path. Small listener classes handle the buttons and
 * reach back into this dialog's package-private fields. The three name TextViews are filled by
 * UpdateTextRunnable on the activity's UI thread. As a SelectionListener, the dialog refreshes the
 * shown names when the participant list changes.
 */
package com.wellalia.controlAdapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.wellalia.activities.KaraokeNoSecondWithSelectorActivity;
import com.wellalia.auditionjury.R;
import com.wellalia.levels.Brano;
import com.wellalia.levels.Competition;
import com.wellalia.levels.Contestant;

import java.util.ArrayList;

public class ToccaADialog extends Dialog implements SelectionListener {

	private static final String	TAG	= ToccaADialog.class.getSimpleName();

	CharSequence				participantName;

	CharSequence				songName;

	CharSequence				phaseName;

	Competition						info;

	TextView					participantView;

	TextView					songView;

	TextView					phaseView;

	/**
	 * The last preview dialog opened by PreviewClickListener.
	 */
	PreviewBranoDialog		currentDialog;

	private int							groupIndex	= 0;

	private int							childIndex	= 0;

	private int							phase				= 0;

	private Context					context;

	private ArrayList<Contestant>		groups;

	private com.google.android.gms.games.appcontent.CompetitionRow	appContent;

	/**
	 * The context must be an Activity because updateViews casts it; the TextViews must be found
	 * before updateViews runs.
	 */
	public ToccaADialog( Context context, String playerName, String audio_name, String phase_name, int group_index, int child_index, int curr_fase, ArrayList<Contestant> group, com.google.android.gms.games.appcontent.CompetitionRow app_content,
			Competition wizard)
	{

		super(context, R.style.WhiteCustomDialogTheme);
		groupIndex = group_index;
		childIndex = child_index;
		phase = curr_fase;
		this.context = context;
		this.groups = group;
		this.appContent = app_content;
		this.participantName = playerName;
		this.songName = audio_name;
		this.phaseName = phase_name;
		this.info = wizard;
		this.setContentView(R.layout.dialog_tocca_a);
		participantView = (TextView) this.findViewById(R.id.TextNomePartecipante);
		songView = (TextView) this.findViewById(R.id.TextBranoDaEseguire);
		phaseView = (TextView) this.findViewById(R.id.TextFaseGara);

		updateViews();

		Button changeSongButton = (Button) this.findViewById(R.id.ButtonCambiaBrano);
		Button performButton = (Button) this.findViewById(R.id.ButtonEseguiBrano);
		Button previewButton = (Button) this.findViewById(R.id.ButtonPreviewBrano);
		Button rankingButton = (Button) this.findViewById(R.id.ButtonClassificaInToccaA);

		rankingButton.setOnClickListener(new InfoClickListener(this));
		changeSongButton.setOnClickListener(new ShowSongDialogListener(this));
		performButton.setOnClickListener(new PerformClickListener(this, context));
		previewButton.setOnClickListener(new PreviewClickListener(this));

		// Throws IndexOutOfBoundsException when the indices do not point to an existing song.
		Brano song = group.get(group_index).getSongsForStage(curr_fase).get(child_index);

		int type = song.getType2();

		// song types 5 and 6 offer no preview
		if (type == 5 || type == 6)
		{
			previewButton.setEnabled(false);
		}
	}

	/**
	 * runOnUiThread runs the update at once on the UI thread and posts it when called from another
	 * thread.
	 */
	private void updateViews( )
	{

		((Activity) context).runOnUiThread(new UpdateTextRunnable(this));
	}

	/**
	 * Built anew on each call from the current groups, so it follows any list passed to
	 * onParticipantsChanged.
	 */
	public final PreviewBranoDialog createPlaybackDialog( )
	{

		return new PreviewBranoDialog(context, groups.get(groupIndex).getSongsForStage(phase).get(childIndex));
	}

	public final BraniChoiceDialog createSongDialog( )
	{

		// The chooser receives this dialog's song TextView and this dialog as its listener.
		BraniChoiceDialog chooser = new BraniChoiceDialog(groupIndex, context, 1, groups, phase, childIndex,
				songView, appContent, true, true, this, null);
		if (context instanceof KaraokeNoSecondWithSelectorActivity) {
			// a song taken "Da file" goes into this chooser
			((KaraokeNoSecondWithSelectorActivity) context).selection = chooser;
		}
		return chooser;
	}

	@Override
	public final void onRefresh( )
	{
	}

	/**
	 * groups is replaced before the lookup. If the song lookup fails after the name lookup, the
	 * new participant name is shown with the old song name.
	 */
	@Override
	public final void onParticipantsChanged( ArrayList<Contestant> partecipanti )
	{

		this.groups = partecipanti;
		try
		{

			Contestant p2 = groups.get(groupIndex);

			participantName = p2.getName();
			songName = p2.getSongsForStage(phase).get(childIndex).getTitle();
		}
		catch (Exception ee)
		{

			// Appending "" turns a null message into text, since Log.e rejects a null message.
			Log.e(TAG, ee.getMessage() + "");
		}

		updateViews();
	}
}
