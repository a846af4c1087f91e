/*
 * Shows one recording passed in as a Parcelable argument: its name, date, scores, range and file
 * location, with buttons to play, open the melody view, share, delete and sing again. onCreate
 * builds a MediaPlayer and a PlaybackController and points them at the original file when the flag
 * says it exists. The controller calls back through PlaybackListener, and onRangeReady then
 * inserts the range bar and wires play and pause. The static helpers take the fragment explicitly
 * and are called from separate click listener classes. callbacks holds the host activity, which
 * onAttach requires to implement OnRecordingDeletedListener.
 */
package com.wellalia.fragments.recordings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellalia.activities.AuditionWithSelectorActivity;
import com.wellalia.activities.PitchViewerActivity;
import com.wellalia.auditionjury.R;
import com.wellalia.levels.Brano;
import com.wellalia.playback.PlaybackController;
import com.wellalia.playback.PlaybackListener;
import com.wellalia.playback.RangeSeekBar;
import com.wellalia.utils.DialogUtils;
import com.wellalia.utils.EmailSender;
import com.wellalia.utils.tooltip.BaseTooltipTour;
import com.wellalia.utils.tooltip.HelpTooltips;

import java.io.File;
import java.text.DecimalFormat;

/**
 * A fragment representing a single Recording detail screen. This fragment is
 * either contained in a {@link RecordingListActivity} in two-pane mode or a
 * {@link RecordingDetailActivity}.
 */
public class RecordingDetailFragment extends Fragment implements
		OnCompletionListener, PlaybackListener {
	/**
	 * Null when the argument holds no recording; onCreateView then skips all data and listener
	 * setup.
	 */
	public Recording recording;
	private MediaPlayer player;
	private PlaybackController playerController;
	private View rootView;
	Button playButton, stopButton, melodyViewButton, shareButton, deleteButton,
			singAgainButton;
	private TextView startText, endText, durationText;
	DecimalFormat decimalFormat;
	private TextView startLabel, endLabel;
	RangeSeekBar<Float> playerView;
	OnRecordingDeletedListener callbacks;
	/**
	 * Indexed 0 for removal from the archive, 1 for the original file and 2 for the synthesized
	 * file, the same order as the results array the detail activity forwards.
	 */
	boolean[] deleteChoices;
	AlertDialog deleteDialog;

	/** Opens the pitch viewer on the original recording file. */
	static void openMelodyView(RecordingDetailFragment fragment) {
		if (fragment.recording == null || !fragment.recording.hasOrigFile()) {
			fragment.onPlaybackError();
		}
		// The pitch viewer receives the original file as a file URI in the intent data.
		Intent intent = new Intent(fragment.getActivity(), PitchViewerActivity.class);
		intent.setData(Uri.fromFile(new File(fragment.recording.getOrigPath())));
		fragment.startActivity(intent);
	}

	static void showMessage(RecordingDetailFragment fragment, String message) {
		android.support.v7.app.AppUtils.showMessage(fragment.getActivity(), message);
	}

	/** Starts a new audition on the same song and range as this recording. */
	static void singAgain(RecordingDetailFragment fragment) {
		BaseTooltipTour.clearTooltips(fragment.getActivity());
		if (fragment.recording == null) {
			fragment.onPlaybackError();
		} else {
			Brano brano = fragment.recording.getBrano();
			if (brano == null) {
				fragment.onPlaybackError();
			} else {
				Intent intent = new Intent(fragment.getActivity(), AuditionWithSelectorActivity.class);
				// The song id and the recorded start and end in milliseconds are passed so the new
				// audition covers the same span.
				intent.putExtra("com.wellalia.auditions.curr_brano_id", brano.getId());
				long startMs = fragment.recording.getStartMs();
				long endMs = fragment.recording.getEndMs();
				intent.putExtra("com.wellalia.auditions.brano_inizio_ms", startMs);
				intent.putExtra("com.wellalia.auditions.brano_fine_ms", endMs);
				fragment.startActivity(intent);
				try {
					// Finishing the parent fragment's activity closes the recordings screen; when
					// there is no parent fragment or activity, the NullPointerException is
					// swallowed and the audition still starts.
					fragment.getParentFragment().getActivity().finish();
				} catch (NullPointerException e) {
				}
			}
		}
	}

	/** Shares the score, attaching the original file when it exists. */
	static void shareRecording(RecordingDetailFragment fragment) {
		if (fragment.recording == null) {
			fragment.onPlaybackError();
		}
		float total = fragment.recording.getTotal();
		// decimalFormat is created in onCreateView, so sharing needs the view to have been built;
		// a total of 7.456 becomes "7.46" followed by the comment suffix for that total.
		String suffix = EmailSender.getScoreComment(total);
		String text = fragment.getString(R.string.txt_sharing_audition_result)
				+ fragment.decimalFormat.format(total) + suffix;
		// This checks the disk directly rather than the cached flag, so a file that exists now is
		// attached even if the flag is stale.
		if (new File(fragment.recording.getOrigPath()).exists()) {
			String path = fragment.recording.getOrigPath();
			EmailSender.sendWithAttachment(fragment.getActivity(),
					fragment.getString(R.string.title_sharing_audition_result), text, path, false);
		} else {
			String title = fragment.getString(R.string.title_sharing_audition_result);
			EmailSender.send(fragment.getActivity(), title, text, title);
		}
	}

	/** Shows a dialog letting the user choose what to delete. */
	static void showDeleteDialog(RecordingDetailFragment fragment) {
		// Entry 0 starts true because removal from the archive is preselected; entries 1 and 2
		// start true only when the matching file is flagged present.
		fragment.deleteChoices = new boolean[3];
		fragment.deleteChoices[0] = true;
		fragment.deleteChoices[1] = fragment.recording.hasOrigFile();
		fragment.deleteChoices[2] = fragment.recording.hasSynthFile();
		CheckBox archiveBox = new CheckBox(fragment.getActivity());
		CheckBox origBox = new CheckBox(fragment.getActivity());
		CheckBox synthBox = new CheckBox(fragment.getActivity());
		archiveBox.setText("Rimuovi dall'archivio");
		origBox.setText("Rimuovi _orig file");
		synthBox.setText("Rimuovi _synth file");
		archiveBox.setTextColor(fragment.getActivity().getResources().getColor(R.color.gialloAudition));
		origBox.setTextColor(fragment.getActivity().getResources().getColor(R.color.gialloAudition));
		synthBox.setTextColor(fragment.getActivity().getResources().getColor(R.color.gialloAudition));
		archiveBox.setChecked(true);
		origBox.setChecked(true);
		synthBox.setChecked(true);
		archiveBox.setOnCheckedChangeListener(new RemoveDbCheckListener(fragment));
		Button button = new Button(fragment.getActivity());
		button.setText("delete");
		button.setOnClickListener(new DeleteRecordingClickListener(fragment));
		LinearLayout layout = new LinearLayout(fragment.getActivity());
		layout.setPadding(10, 10, 10, 10);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(archiveBox);
		// All boxes start checked, matching the true entries; the original and synth boxes, with
		// their listeners, are added only when their file is flagged, so an absent file's entry
		// stays false.
		if (fragment.deleteChoices[1]) {
			origBox.setOnCheckedChangeListener(new RemoveOriginalCheckListener(fragment));
			layout.addView(origBox);
		}
		if (fragment.deleteChoices[2]) {
			synthBox.setOnCheckedChangeListener(new RemoveSynthCheckListener(fragment));
			layout.addView(synthBox);
		}
		layout.addView(button);
		// The dialog is kept on the fragment rather than in a local, so objects that receive the
		// fragment can reach it.
		fragment.deleteDialog = DialogUtils.createViewDialogBuilder(fragment.getActivity(), layout,
				"Scegli cosa eliminare").create();
		fragment.deleteDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments().containsKey(ARG_ITEM_ID)) {
			recording = getArguments().getParcelable(ARG_ITEM_ID);
			if (recording != null) {
				// The player and controller exist only for a non-null recording, which is why
				// onDestroy checks the controller for null.
				player = new MediaPlayer();
				playerController = new PlaybackController(player, getActivity());
				playerController.setListener(this);
				// The data source is set only when the flag reports the original file; the two
				// caught exceptions go to onPlaybackError, which shows the error on the UI thread.
				if (recording.hasOrigFile()) {
					try {
						playerController.setDataSource(recording
								.getOrigPath());
					} catch (IllegalArgumentException e) {
						onPlaybackError();
					} catch (NullPointerException e) {
						onPlaybackError();
					}
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dettaglio_registrazione,
				container, false);

		// carica dati registrazione e crea listeners
		if (recording != null) {
			// The pattern "#.##" keeps at most two decimals and drops trailing zeros: 7.456 shows
			// as "7.46" and 8.0 as "8".
			if (decimalFormat == null) {
				decimalFormat = new DecimalFormat("#.##");
			}
			((TextView) rootView.findViewById(R.id.nomeWav)).setText(recording
					.getName());
			((TextView) rootView.findViewById(R.id.dataRegistrazione))
					.setText(recording.getDate().toString());
			playButton = (Button) rootView
					.findViewById(R.id.ButtonRegistrazioneStartPlay);
			stopButton = (Button) rootView
					.findViewById(R.id.ButtonRegistrazioneStop);
			melodyViewButton = (Button) rootView
					.findViewById(R.id.ButtonRegistrazioneMelodyView);
			shareButton = (Button) rootView
					.findViewById(R.id.ButtonRegistrazioneShare);
			deleteButton = (Button) rootView
					.findViewById(R.id.ButtonRegistrazioneElimina);
			singAgainButton = (Button) rootView
					.findViewById(R.id.ButtonRegistrazioneRicanta);
			startText = (TextView) rootView.findViewById(R.id.InizioReg);
			endText = (TextView) rootView.findViewById(R.id.FineReg);
			startLabel = (TextView) rootView.findViewById(R.id.InizioRegLabel);
			endLabel = (TextView) rootView.findViewById(R.id.FineRegLabel);
			durationText = (TextView) rootView.findViewById(R.id.durata);
			// visualizza percorso e impostazioni
			// se c'è una registrazione originale (se è nulla mostra errore)
			if (recording.hasOrigFile()) {
				((TextView) rootView.findViewById(R.id.pathSalvataggio))
						.setText(recording.getFolder());
				// Only when the original file exists does the melody button get a click listener.
				melodyViewButton.setOnClickListener(new DetailActionClickListener(this));
			} else {
				// Without an original file, play, stop, share and the melody view are disabled and
				// the path line shows a red error.
				TextView pathText = ((TextView) rootView
						.findViewById(R.id.pathSalvataggio));
				pathText.setText("File not found!");
				pathText.setTextColor(Color.RED);
				playButton.setEnabled(false);
				stopButton.setEnabled(false);
				shareButton.setEnabled(false);
				melodyViewButton.setEnabled(false);
			}
			// Types 1 and 2 hide the start and end range and the sing-again button; every other
			// type shows the range in milliseconds and can start a new audition on it.
			if (recording.getType() != 1 && recording.getType() != 2) {
				startText.setText(Long.toString(recording.getStartMs()));
				endText.setText(Long.toString(recording.getEndMs()));
				singAgainButton.setOnClickListener(new SingAgainClickListener(this));
			} else {
				singAgainButton.setVisibility(View.GONE);
				startText.setVisibility(View.GONE);
				endText.setVisibility(View.GONE);
				startLabel.setVisibility(View.GONE);
				endLabel.setVisibility(View.GONE);
			}
			// Share and delete are wired whether or not the file exists; share stays disabled from
			// the branch above when there is no original file.
			shareButton.setOnClickListener(new ShareClickListener(this));
			deleteButton.setOnClickListener(new RemoveFileDialogClickListener(this));
			
			
			durationText.setText(Long.toString(recording.getDurationMs()));
			((TextView) rootView.findViewById(R.id.totaleLabel))
					.setText("totale:");
			((TextView) rootView.findViewById(R.id.totaleFreqLabel))
					.setText("tot freq:");
			((TextView) rootView.findViewById(R.id.totaleIntLabel))
					.setText("tot int:");
			((TextView) rootView.findViewById(R.id.totaleTenutaLabel))
					.setText("tot tenuta:");
			((TextView) rootView.findViewById(R.id.totaleValue))
					.setText(decimalFormat.format(recording.getTotal()));
			((TextView) rootView.findViewById(R.id.totaleIntValue))
					.setText(decimalFormat.format(recording.getIntonation()));
			((TextView) rootView.findViewById(R.id.totaleFreqValue))
					.setText(decimalFormat.format(recording.getFrequency()));
			((TextView) rootView.findViewById(R.id.totaleTenutaValue))
					.setText(decimalFormat.format(recording.getSustain()));
		}
		// Kept because onRangeReady later adds the range bar into this view's player wrapper.
		this.rootView = rootView;
		return rootView;
	}

	@Override
	public final void onPlaybackFinished() {
	}

	@Override
	public final void onPlaybackError() {
		// Running the error display on the UI thread lets callers report errors from any thread.
		getActivity().runOnUiThread(new FileReadErrorRunnable(this));
	}

	@Override
	public void onDestroy() {
		if (playerController != null)
			playerController.release();
		super.onDestroy();
	}

	/**
	 * Relies on onCreateView having set rootView and the buttons; stop starts disabled because
	 * nothing is playing yet, and the completion listener restores the button states when the file
	 * ends.
	 */
	@Override
	public final void onRangeReady(RangeSeekBar<Float> playerView) {
		((RelativeLayout) rootView.findViewById(R.id.wrapperPlayer))
				.addView(playerView);
		playButton.setOnClickListener(playerController.getPlayClickListener());
		stopButton.setOnClickListener(playerController.getPauseClickListener());
		playerController.minimize();
		player.setOnCompletionListener(this);
		stopButton.setEnabled(false);
		this.playerView = playerView;
	}

	@Override
	public final void onPlayStarted() {
		// Play and stop are kept mutually exclusive: in each playback state exactly one of them is
		// enabled.
		playButton.setEnabled(false);
		stopButton.setEnabled(true);
	}

	@Override
	public final void onPlayPaused() {
		playButton.setEnabled(true);
		stopButton.setEnabled(false);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playButton.setEnabled(true);
		stopButton.setEnabled(false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Attaching to an activity that cannot receive deletion results fails at once with
		// IllegalStateException.
		if (!(activity instanceof OnRecordingDeletedListener)) {
			throw new IllegalStateException(
					"Activity must implement fragment's DetailCallbacks.");
		}
		callbacks = (OnRecordingDeletedListener) activity;

	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Dismisses the shared progress dialog held by DialogUtils, then shows help tooltips
		// anchored on three of the buttons.
		DialogUtils.dismissProgress();
		HelpTooltips.showRecordingHelp(getActivity(), melodyViewButton, singAgainButton, deleteButton);
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * The fragment argument holding the recording shown by this fragment.
	 */
	public static final String ARG_ITEM_ID = "recording_obj";
}
