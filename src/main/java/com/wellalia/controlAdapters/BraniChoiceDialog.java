/*
 * Dialog for choosing songs (Brano) for a contestant in one competition stage, built around a
 * SongExpandableListView that holds the selection. The finish button hides the dialog and passes
 * pendingCheck to DialogUtils.runInBackground. That SelectionCheckRunnable copies the chosen songs
 * into selectedBrani and calls onBraniSelected only when the count matches the required minimum;
 * otherwise the dialog is shown again. onBraniSelected writes the songs into the Contestant
 * objects through chooseSong or replaceSong, then reports the changed list to the context, the
 * parent dialog and the listener. The package-private fields (context, titleView, pendingCheck,
 * selectedBrani) are read by the helper listener and runnable classes.
 */
package com.wellalia.controlAdapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.SpannedString;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellalia.auditionjury.R;
import com.wellalia.levels.Brano;
import com.wellalia.levels.Contestant;
import com.wellalia.utils.FontUtils;

import java.util.ArrayList;

public class BraniChoiceDialog extends BaseDialog {

	/**
	 * Filled by SelectionCheckRunnable from the list view just before it calls onBraniSelected.
	 */
	ArrayList<Brano> selectedBrani;
    static final String TAG = BraniChoiceDialog.class.getSimpleName();
    private ArrayList<Contestant> participants;
	private int participantIndex;
	private int faseIndex;
	/**
	 * Slot in the contestant's song list for this stage that a single chosen song replaces; the
	 * title text is also read back from this slot after the update.
	 */
	private int braniIndex;
    Context context;
	/**
	 * Null when the first constructor is used; onBraniSelected then falls back to participantId
	 * and singleTrack instead of the competition settings.
	 */
	private com.google.android.gms.games.appcontent.CompetitionRow gameData;
	private Dialog parentDialog;
	private SelectionListener listener;
    /**
     * Becomes true only when gameData reports getSameOrDifferent() 0 and getWhenChoose() 1; it
     * makes setupViews label the dialog with the contestant's name.
     */
    private boolean isSinglePerformer = false;
    private SongExpandableListView selectionView;
	TextView titleView;
	/**
	 * Passed as the id argument to chooseSong and replaceSong in the path where gameData is null.
	 */
	private long participantId;
	/**
	 * singleTrack picks replaceSong over chooseSong when gameData is null and is also handed to
	 * the list view; notifyOnSelect gates the context and parent-dialog callbacks.
	 */
	private boolean singleTrack, notifyOnSelect;
	/**
	 * Created in setupViews with the minimum selection count; DismissClickListener hands it to
	 * DialogUtils.runInBackground.
	 */
	Runnable pendingCheck;

	/**
	 * Short form with no competition data, title view, parent dialog or listener: notifications
	 * stay on and one selection is required. Because notifyOnSelect is true and parentDialog is
	 * null, the context must implement SelectionListener.
	 */
	public BraniChoiceDialog(int index, Context context, ArrayList<Contestant> participants_, int codeFase, int codeBrano, long type, boolean single) {
		super(context, (byte) 0);
		// The layout must be set before setupViews, since setupViews finds every view by id.
		setContentView(R.layout.dialog_scelta_brani);
		notifyOnSelect = true;
		participants = participants_;
		participantIndex = index;
		faseIndex = codeFase;
		braniIndex = codeBrano;
		this.context = context;
		titleView = null;
		participantId = type;
		singleTrack = single;
		parentDialog = null;
		listener = null;
		setupViews(1);

	}

	/**
	 * Full form. numSelection is the exact number of songs the selection check accepts, and notify
	 * controls whether the context and parent dialog receive callbacks.
	 */
	public BraniChoiceDialog(int index, Context context, int numSelection, ArrayList<Contestant> participants_, int codeFase, int codeBrano, TextView title, com.google.android.gms.games.appcontent.CompetitionRow data, boolean notify, boolean single, Dialog parent, SelectionListener listener) {
		super(context, (byte) 0);
		setContentView(R.layout.dialog_scelta_brani);
		notifyOnSelect = notify;
		participants = participants_;
		participantIndex = index;
		faseIndex = codeFase;
		braniIndex = codeBrano;
		this.context = context;
		titleView = title;
		gameData = data;
		singleTrack = single;
		parentDialog = parent;
		this.listener = listener;
		// Called last because setupViews reads gameData and the other fields assigned above.
		setupViews(numSelection);

	}

	private void setupViews(int minSelection) {

		String logMessage = "costruttore scelta brani, curr_fase " + faseIndex + " ";
		if (gameData != null) {
			if (gameData.getSameOrDifferent() == 0 && gameData.getWhenChoose() == 1) {
				isSinglePerformer = true;
			}
        }
		LinearLayout parentSongChoiceLayout = (LinearLayout) findViewById(R.id.braniInPackageExpandableList);
		TextView selectedTrackCount = (TextView) findViewById(R.id.TextSceltaBraniNumBrani);
		Button finishButton = (Button) findViewById(R.id.ButtonFinisceSceltaBrano);
		Button mediaGalleryButton = (Button) findViewById(R.id.ButtonSceltaBranoMediaGallery);
		Button fromFileButton = (Button) findViewById(R.id.ButtonSceltaBranoDaFile);
		Button fromYoutubeButton = (Button) findViewById(R.id.ButtonSceltaBranoYT);
		if (isSinglePerformer) {
			TextView partecipanteScelte = (TextView) findViewById(R.id.textViewPartecipante);
			partecipanteScelte.setText(TextUtils.concat(new SpannedString(Html.fromHtml("<b>" + context.getString(R.string.brani_per) + "</b>: ")), participants.get(participantIndex).getName()));
		}
		// An index of -1 builds the list view without a contestant, slot or singleTrack flag.
		if (participantIndex == -1) {
			selectionView = new SongExpandableListView(context, faseIndex, minSelection, selectedTrackCount, finishButton);
		} else {
			selectionView = new SongExpandableListView(context, faseIndex, minSelection, selectedTrackCount, finishButton, participants.get(participantIndex), braniIndex, singleTrack);
		}
		// The finish button only hides the dialog and starts the check. The result is applied
		// later by pendingCheck, which is assigned on the next line, before any click can arrive.
		finishButton.setOnClickListener(new DismissClickListener(this));
		pendingCheck = new SelectionCheckRunnable(this, minSelection);
		mediaGalleryButton.setOnClickListener(new MediaGalleryClickListener(this));
		fromFileButton.setOnClickListener(new FileSelectClickListener(this));
		fromYoutubeButton.setOnClickListener(new YouTubeSelectClickListener(this));
		parentSongChoiceLayout.addView(selectionView);
		FontUtils.applyFont(this, FontUtils.defaultFontId);

	}

	/**
	 * Applies a selection that passed SelectionCheckRunnable, so braniSelected is non-empty. With
	 * competition data, either appends songs or replaces existing slots, depending on how many
	 * songs the stage already has. Without competition data, it uses only the first song.
	 */
	public final void onBraniSelected(ArrayList<Brano> braniSelected) {
        int c;
        if (gameData != null) {
            // Appends when the stage has no slot at braniIndex. Example: with 2 songs stored and
            // braniIndex 2, 2 <= 2 holds and the songs are appended; with braniIndex 1 the
            // existing slot is replaced instead.
            if (participants.get(participantIndex).getSongsForStage(faseIndex).isEmpty() || participants.get(participantIndex).getSongsForStage(faseIndex).size() <= braniIndex) {
                // When getSameOrDifferent() is 1 every participant receives every selected song; otherwise only the
                // current participant does.
                if (gameData.getSameOrDifferent() == 1) {
                    for (Contestant participant : participants) {
                        for (Brano song : braniSelected) {
                            participant.chooseSong(gameData.getId(), song.getId(), faseIndex, context);
                            String logMessage = "aggiorno per tutti, concorrente " + participant.getName() + " brano: " + song.getTitle();
                        }
                    }
                } else {
                    Contestant currentParticipant = participants.get(participantIndex);

                    for (Brano song : braniSelected) {
                        currentParticipant.chooseSong(gameData.getId(), song.getId(), faseIndex, context);
                        String logMessage = "aggiorno solo per concorrente " + currentParticipant.getName() + " brano: " + song.getTitle();
                    }
                }
            }
            // aggiorno solo il brano selezionato
            else {
                // One song replaces the slot at braniIndex. Several songs overwrite slots counting
                // up from 0 regardless of braniIndex, so three songs land in slots 0, 1 and 2.
                if (braniSelected.size() == 1) {
                    Contestant currentParticipant = participants.get(participantIndex);
                    currentParticipant.replaceSong(gameData.getId(), faseIndex, context, braniSelected.get(0), braniIndex);
                    String logMessage = "aggiorno solo per concorrente " + currentParticipant.getName();
                } else {
                    c = 0;
                    for (Brano song : braniSelected) {
                        Contestant currentParticipant = participants.get(participantIndex);
                        currentParticipant.replaceSong(gameData.getId(), faseIndex, context, song, c);
                        String logMessage = "aggiorno solo per concorrente " + currentParticipant.getName() + " new brano: " + song.getTitle();
                        c++;
                    }

                }
            }

        } else {
            // Only the first selected song is used. singleTrack false appends it with chooseSong;
            // true replaces the slot at braniIndex.
            Contestant currentParticipant = participants.get(participantIndex);
            if (!singleTrack)
                currentParticipant.chooseSong(participantId, braniSelected.get(0).getId(), faseIndex, context);
            else {
                currentParticipant.replaceSong(participantId, faseIndex, context, braniSelected.get(0), braniIndex);
            }
            String logMessage = "aggiorno solo per concorrente " + currentParticipant.getName() + " new brano: " + braniSelected.get(0).getTitle();

        }
        // The context always receives onParticipantsChanged. When there is a parent dialog, it
        // receives both calls and the context gets no onRefresh; otherwise the context gets
        // onRefresh too. Whichever object is called must implement SelectionListener.
        if (notifyOnSelect) {
            ((SelectionListener) context).onParticipantsChanged(participants);
            if (parentDialog != null) {
                ((SelectionListener) parentDialog).onParticipantsChanged(participants);
                ((SelectionListener) parentDialog).onRefresh();
            } else
                ((SelectionListener) context).onRefresh();
        }
        // The title is read back from the contestant after the update, then posted to the UI
        // thread through the context, which must be an Activity.
        if (titleView != null) {
            String songTitle = ((Brano) participants.get(participantIndex).getSongsForStage(faseIndex).get(braniIndex)).getTitle();
            String term = context.getResources().getString(R.string.gara_term_brano) + ": " + songTitle;
            ((Activity) context).runOnUiThread(new SetTextRunnable(this, term));
        }
        // The optional listener is notified whatever notifyOnSelect says.
        if (listener != null)
            listener.onParticipantsChanged(participants);
    }

	/**
	 * Read by SelectionCheckRunnable to fetch the chosen songs.
	 */
	public final SongExpandableListView getSelectionView() {
        return selectionView;
	}

}
