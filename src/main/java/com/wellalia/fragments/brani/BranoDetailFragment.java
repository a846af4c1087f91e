/*
 * Shows the detail of one song passed in the fragment arguments: title, location, lyrics, rating,
 * playback controls, and a chart and averages from the song's past recordings. onCreate reads the
 * arguments and, for a song whose type2 is not 6, builds a MediaPlayer wrapped in a
 * PlaybackController with this fragment as listener, and tries to parse its lyrics. onCreateView
 * reloads the song, fills the views, wires the buttons and calls setupChart, which also loads the
 * recordings the averages are computed from. onViewCreated then prepares the player, and the
 * controller reports back through the PlaybackListener methods. The hosting activity must
 * implement BranoActionListener, and onDestroy releases the player.
 */
package com.wellalia.fragments.brani;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellalia.activities.AuditionWithSelectorActivity;
import com.wellalia.auditionjury.R;
import com.wellalia.database.SongDao;
import com.wellalia.fragments.recordings.Recording;
import com.wellalia.fragments.recordings.RecordingsLoader;
import com.wellalia.levels.Brano;
import com.wellalia.playback.PlaybackController;
import com.wellalia.playback.PlaybackListener;
import com.wellalia.playback.RangeSeekBar;
import com.wellalia.utils.DialogUtils;
import com.wellalia.utils.midi.LyricsParser;
import com.wellalia.utils.midi.LyricsText;
import com.wellalia.utils.tooltip.BaseTooltipTour;
import com.wellalia.utils.tooltip.HelpTooltips;
import com.wellalia.views.GraphBuilder;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LineGraphView;
import com.jjoe64.graphview.h;
import com.midi.core.MidiFile;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Visualizza dettaglio brano e statistiche.
 */
public class BranoDetailFragment extends Fragment implements
        MediaPlayer.OnCompletionListener,
        PlaybackListener, BranoRatedListener {

	/**
	 * Argument key for the package id; when it is absent packageId keeps its default of 0.
	 */
	private static final String ARG_PACKAGEID = "package_id";

	/**
	 * Argument key under which onCreate reads the Brano parcelable.
	 */
	public static final String ARG_OBJECT = "object_brano";

	/**
	 * E' il brano di cui visualizzare il dettaglio.
	 */
	public Brano brano;
	
	/**
	 * A value of -77 makes confirmDelete show a message instead of opening the delete dialog.
	 */
	long packageId;
	
	/**
	 * Created only in onCreate, for a non-null song whose type2 is not 6; it stays null otherwise,
	 * and onCreateView then hides the play and stop buttons.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Null exactly when mediaPlayer is null, so singAgain, onViewCreated and onDestroy check it
	 * before use.
	 */
	PlaybackController audioPlayer;
	/**
	 * Set only when the MIDI lyrics were parsed without an IOException.
	 */
	private LyricsParser audioData;
	/**
	 * When non-null, onCreateView shows the lyrics and the copy and share buttons.
	 */
	private LyricsText audioInfo;

	// numero di cifre decimali usate per la media
	DecimalFormat decimalFormat;
	/**
	 * Month/day pattern used for the chart's horizontal labels, created once in onCreateView.
	 */
	private SimpleDateFormat dateFormat;

    protected SongDao database;
	/**
	 * Stays -1 until onRangeReady reads it from the MediaPlayer, or from
	 * PlaybackController.getDuration when the player reports 0 or less.
	 */
	long duration = -1;
	
	/**
	 * Kept after confirmDelete shows it.
	 */
	AlertDialog confirmDialog;


	// ui elements
	private Button playButton;

	private Button stopButton;
	private Button openRecordingsButton;
	private Button copyTextButton;
	private Button shareTextButton;
	private Button deleteButton;
	
	private Button singAgainButton;
	private RatingBar ratingBar;
	TextView songText;
	TextView durationText;
	private TextView timesSungText;
    private TextView totalValueText;
    private TextView frequencyValueText;
    private TextView intervalValueText;
    private TextView holdValueText;


    /**
     * Set at the end of onCreateView; onRangeReady attaches the seek bar only while this is
     * non-null.
     */
    private View rootView;
	private RelativeLayout chartWrapper;
	private GraphView graphView;
	private GraphBuilder totalsChart;
    /**
     * Filled by setupChart only when the loader is online. If it is null or empty, the statistics
     * show zeros and openRecordings shows the no-recordings notice.
     */
    private ArrayList<Recording> recordings;


    // Activity's callbacks
	BranoActionListener callbacks;

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public BranoDetailFragment() {
	}

	/**
	 * Delegates to AppUtils with the current activity.
	 */
	void showMessage(String message) {
		android.support.v7.app.AppUtils.showMessage(getActivity(), message);
	}

	/**
	 * Ferma la riproduzione e apre l'audizione per cantare di nuovo il brano.
	 */
	void singAgain() {
		// Tooltips are cleared before leaving this screen for the audition.
		BaseTooltipTour.clearTooltips(getActivity());
		// Playback is paused so the song does not keep playing while the audition runs.
		if (audioPlayer != null && audioPlayer.isPlaying()) {
			audioPlayer.pause();
		}
		// A null song is reported through the read-error runnable, and the check below then skips
		// launching the audition.
		if (brano == null) {
			onPlaybackError();
		}
		Brano current = brano;
		if (current != null) {
			// The audition activity receives the song id under the curr_brano_id extra.
			Intent intent = new Intent(getActivity(), AuditionWithSelectorActivity.class);
			intent.putExtra("com.wellalia.auditions.curr_brano_id", current.getId());
			// Request code 891; onActivityResult reacts only to 700, so this result just reaches
			// super.
			startActivityForResult(intent, 891);
			// Called right after launching; with SearchResultsActivity as host this finishes that
			// activity.
			callbacks.onSelectionCleared();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with an arguments bundle, because getArguments() is
		// dereferenced without a null check.
		if (getArguments().containsKey(ARG_PACKAGEID)) {
			this.packageId = getArguments().getLong(ARG_PACKAGEID);
		}
        if (getArguments().containsKey(ARG_OBJECT)) {
            brano = getArguments().getParcelable(ARG_OBJECT);
            // A song with type2 6 gets no player and no lyrics; onCreateView shows its play path
            // as a watch URL instead.
            if (brano!=null &&
                    brano.getType2() != 6) {

                // manage player
                mediaPlayer = new MediaPlayer();
                audioPlayer = new PlaybackController(mediaPlayer, getActivity());
                audioPlayer.setListener(this);
                // Only a song known to have lyrics (noLyrics 1) is parsed for lyrics. getStream()
                // wins over the path, and a blank path is skipped. An IOException leaves audioData
                // null, so no lyrics are shown.
                if (brano.getNoLyrics() == 1) {
                    // prendo file-path o file res-->stream
                    try{
                        if(brano.getStream() != null){
                            audioData = new LyricsParser(new MidiFile(brano.getStream()));
                        } else  if(brano.getPlayPath() != null && !brano.getPlayPath().trim().equals("")){
                            //stream
                            FileInputStream in = new FileInputStream(brano.getPlayPath());
                            try {
                                audioData = new LyricsParser(new MidiFile(in));
                            } finally {
                                // Closed in finally, so the file is released even when MidiFile or
                                // LyricsParser throws.
                                in.close();
                            }
                        }
                    }catch (IOException e){
                        // ignore
                    }
                }
                // get song text
                if(audioData != null)
                    audioInfo = audioData.getAllLyricText(); // prendo info da visualizzare
            }

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
	        ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.dettaglio_brano,
		        container, false);
		// Without a song the bare layout is returned, and every view field stays null.
		if(brano != null && view!=null){
			// Formats are created once and reused when the view is recreated. "#.##" keeps at most
			// two decimals: 3.456 shows as "3.46" and 3.0 as "3".
			if(decimalFormat == null)
				decimalFormat = new DecimalFormat("#.##");
			if (dateFormat == null) {
				dateFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
			}

			String title = brano.getTitle();
			((TextView) view.findViewById(R.id.nomeBrano))
			        .setText(title);


			// The row is read again and its stream opened (which sets the play path) before
			// getPlayPath() is read for display; onRangeReady reads the duration from that stream.
			brano.reload(getActivity());
			String displayLocation = brano.getPlayPath();
			// For type2 6 the stored play path is appended to a fixed watch URL prefix, and the
			// result is displayed instead of a file path.
			if(brano!=null && brano.getType2() == 6)
					displayLocation = "https://www.youtube.com/watch?v="+displayLocation;
			((TextView) view.findViewById(R.id.pathSalvataggio))
			        .setText(displayLocation);



			playButton = (Button) view
			        .findViewById(R.id.ButtonRegistrazioneStartPlay);
			stopButton = (Button) view
			        .findViewById(R.id.ButtonRegistrazioneStop);
			openRecordingsButton = (Button) view
			        .findViewById(R.id.BtnOpenRecordings);
			copyTextButton = (Button) view
			        .findViewById(R.id.BtnCopytextSong);
			shareTextButton = (Button) view
			        .findViewById(R.id.BtnSharetextSong);
			deleteButton = (Button) view
			        .findViewById(R.id.BtnDeleteSong);
			singAgainButton = (Button) view
			        .findViewById(R.id.BtnSongRicanta);
			ratingBar = (RatingBar) view
			        .findViewById(R.id.ratingDetailSong);

			songText = (TextView) view.findViewById(R.id.textSong);
			durationText = (TextView) view.findViewById(R.id.durata);
            timesSungText = (TextView) view
                    .findViewById(R.id.textCantatoNVolte);

            totalValueText = (TextView) view
                    .findViewById(R.id.textMediaTotValue);
            frequencyValueText = (TextView) view
                    .findViewById(R.id.textMediaFreqValue);
            intervalValueText = (TextView) view
                    .findViewById(R.id.textMediaIntValue);
            holdValueText = (TextView) view
                    .findViewById(R.id.textMediaTenutaValue);


            chartWrapper = (RelativeLayout) view.findViewById(R.id.wrapperChart);
			// The short-circuit matters: when mediaPlayer is null, audioPlayer is null too, so
			// isOpened is only called on an existing controller.
			if (this.mediaPlayer == null || !audioPlayer.isOpened()) {
				playButton.setVisibility(View.GONE);
				stopButton.setVisibility(View.GONE);
			}

			if (audioInfo != null) {
				songText.setVisibility(View.VISIBLE);
				// The lyric text is shown with its suffix on the next line.
				songText.setText(audioInfo.getText()+ "\n"+audioInfo.getSuffix());
				copyTextButton.setVisibility(View.VISIBLE);
				copyTextButton
				        .setOnClickListener(new CopyTextClickListener(this));
				shareTextButton.setVisibility(View.VISIBLE);
				shareTextButton.setOnClickListener(new ShareClickListener(this));

			}

			float rating = brano.getStars();
			ratingBar.setRating(rating);
			// This fragment is passed as the BranoRatedListener, so the listener can report a new
			// rating through onBranoRated.
			RatingChangeListener ratingListener = new RatingChangeListener(
			        getActivity(), brano,
			        this);
			ratingBar
			        .setOnRatingBarChangeListener(ratingListener);


			singAgainButton.setOnClickListener(new DetailToggleClickListener(this));
			deleteButton.setOnClickListener(new DetailPlayClickListener(this));
			openRecordingsButton.setOnClickListener(new DetailStopClickListener(this));
			// Must run before the averages block below, because setupChart is what loads
			// recordings.
			setupChart();
            // graphView stays null when the loader is offline or there are no recordings, and then
            // no chart is added.
            if (graphView != null)
                chartWrapper.addView(graphView);
            if(recordings !=null && !recordings.isEmpty()){
	            // The four averages fill the total, frequency, interval and hold fields, in the
	            // same order as the chart series.
	            RecordingAverages averages = new RecordingAverages(recordings);
                totalValueText.setText(decimalFormat.format(averages.average1));
                frequencyValueText.setText(decimalFormat.format(averages.average2));
                intervalValueText.setText(decimalFormat.format(averages.average3));
                holdValueText.setText(decimalFormat.format(averages.average4));
                timesSungText.setText(Integer.toString(recordings.size()));
	        }else{
                // With no recordings, every statistic and the times-sung count show a plain "0".
                totalValueText.setText("0");
                frequencyValueText.setText("0");
                intervalValueText.setText("0");
                holdValueText.setText("0");
                timesSungText.setText("0");
	        }

		}
		// Stored even when no song was given, so onRangeReady can still find the layout.
		this.rootView = view;
		return view;
	}

    /**
	 * Apre l'elenco delle registrazioni del brano; se non ce ne sono mostra un
	 * avviso.
	 */
	protected final void openRecordings() {
		// A null song reports a read error, an empty or unloaded list shows a notice on the UI
		// thread, and otherwise the recordings search screen opens for this song's id.
		if (brano == null) {
			onPlaybackError();
		} else if (recordings == null || recordings.isEmpty()){
			getActivity().runOnUiThread(new NoRecordingRunnable(this));
		} else {	            

			// This is the SearchResultsActivity in the recordings package, not the song search
			// activity in this package.
			Intent startIntent = new Intent(getActivity(),
			        com.wellalia.fragments.recordings.SearchResultsActivity.class);
			startIntent.putExtra(
                    "brano_id_for_search_recordingds", brano.getId());
			startActivity(startIntent);
		}
	}

	protected final void confirmDelete() {
		// Only the message is shown and no dialog is created.
		if (this.packageId == -77L) {
			android.support.v7.app.AppUtils
			        .showMessage(getActivity(),
			                "Per eliminare da preferiti vota 0 stelle");
			return;
		}

		// brano must be non-null here, because its title is read for the dialog text;
		// DeletionCallback receives this fragment.
		confirmDialog = DialogUtils.showOkCancelDialog(getActivity(),
		        new DeletionCallback(this),
		        "Conferma ELiminazione", "Sicuro di eliminare il brano "
		                + brano.getTitle() + " ?");
		confirmDialog.show();
	}

	/**
	 * Resolves a colour resource id to its ARGB value through this fragment's Resources.
	 */
	private int getColor2(int id) {
		return this.getResources().getColor(id);
	}

	private void setupChart() {
		// Builds at most once while both the builder and the graph exist. When the graph was never
		// built (offline or no recordings), a later call creates a new builder and loads again.
		if (totalsChart == null || graphView == null) {
			
			// Four series names and four colours, in the order the series are added below.
			totalsChart = new GraphBuilder("Totali nel tempo", new String[] {
					"Totale", "Frequenza", "Intervallo", "Tenuta" }, 
					new h[] {
							new h(getColor2(R.color.arancioAudition)),
							new h(getColor2(R.color.Bordeaux)),
							new h(getColor2(R.color.azzurroAudition)),
							new h(getColor2(R.color.marroneAudition)) },
							getActivity());

			RecordingsLoader loader = new RecordingsLoader(getActivity());
			// controllo se è offline
			if (!loader.isOffline()) {
				// When the loader is offline, recordings keeps its previous value, which is null
				// on the first call.
				recordings = loader.getRecordingsForSong(brano.getId());
				if(recordings != null && !recordings.isEmpty()){
					int tracks = recordings.size();
					String[] labels = new String[tracks];
					int ind = 0;
					for (Recording r : recordings) {
						// Only the first, the last and, with more than three recordings, the
						// middle point get a date. With 5 recordings indices 0, 2 (5/2) and 4 are
						// labelled; with 3, only 0 and 2.
						if (ind == 0 || ind == tracks - 1 || (tracks > 3 && ind==(int) (((float) recordings.size()) / 2))) {
							labels[ind] = dateFormat.format(r.getDate());
						} else {
							labels[ind] = "";
						}
						// The x value is the recording's position, not its date, so points are
						// evenly spaced however far apart the recordings are.
						totalsChart.addPoint(ind, r.getTotal());
						ind++;
					}
					// Each endSeries closes one series, so the four passes over the same list add
					// total, frequency, intonation and sustain in that order.
					totalsChart.endSeries();
	
					int indt = 0;
					for (Recording r : recordings) {
						totalsChart.addPoint(indt, r.getFrequency());
						indt++;
					}
					totalsChart.endSeries();
					int indi = 0;
					for (Recording r : recordings) {
						totalsChart.addPoint(indi, r.getIntonation());
						indi++;
					}
					totalsChart.endSeries();
					int indte = 0;
					for (Recording r : recordings) {
						totalsChart.addPoint(indte, r.getSustain());
						indte++;
					}
					totalsChart.endSeries();
					
					// build() must return a LineGraphView, because the result is cast to one
					// below.
					graphView = totalsChart.build();
					
					((LineGraphView) graphView).setDrawBackground(false);
					
					graphView.c();
					((LineGraphView) graphView).setHorizontalLabels(labels);
					graphView.setShowLegend(true);
					((LineGraphView) graphView).setDrawDataPoints(true);
					((LineGraphView) graphView).setDataPointsRadius(4);
					// The chart fills the width and is 450 pixels high, since LayoutParams sizes
					// are in pixels.
					graphView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, 450));
                }
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 700 forwards the song to the host; all results still reach super.
		if (requestCode == 700) {
			callbacks.onBranoClicked(brano);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onStop() {

		super.onStop();

	}

	@Override
	public void onDestroy() {
		// Releases the player created in onCreate; the database is closed only if it was ever set.
		if (audioPlayer != null) {
			audioPlayer.release();
		}
		if (database != null)
			database.close();

		super.onDestroy();
	}

	@Override
	public final void onRangeReady(final RangeSeekBar<Float> rangeSeekBar) {
		// Attaches the seek bar under the player wrapper and wires play and stop to the
		// controller's listeners. Stop starts disabled until onPlayStarted enables it.
		if (rootView != null && rangeSeekBar!=null) {
			try {
				// A Resources.NotFoundException leaves the seek bar unattached and the buttons
				// unwired, while the duration step below still runs.
				RelativeLayout rangeChartParent = (RelativeLayout) rootView
				        .findViewById(R.id.wrapperPlayer);
				rangeChartParent.addView(rangeSeekBar);
				playButton.setOnClickListener(audioPlayer.getPlayClickListener());
				stopButton.setOnClickListener(audioPlayer.getPauseClickListener());
				audioPlayer.minimize();// minimizzo player
				mediaPlayer.setOnCompletionListener(this);
				// Registering here is what makes onCompletion reset the buttons at the end of the
				// track.
				stopButton.setEnabled(false);
			} catch (Resources.NotFoundException e) {
				// view del player non trovata
			}

		}

		// Any exception here, including a null song or player, is swallowed, and duration keeps
		// its previous value.
		try {
			if(brano.getType2()!= 6){
				duration = mediaPlayer.getDuration();
				// MediaPlayer.getDuration returns -1 when no duration is available, so 0 or less
				// falls back to the controller's own calculation.
				if (duration <= 0) {
					duration = PlaybackController.getDuration(brano); // get duration
				}
				// The text is set from the UI thread through DurationUpdateRunnable.
				getActivity().runOnUiThread(new DurationUpdateRunnable(this));
			}
		}catch (Exception e){
			// durata non disponibile
		}
	}

	@Override
	public final void onPlaybackFinished() {
	}

	@Override
	public final void onPlaybackError() {
		// Posted to the UI thread, so it can be called from any thread while the fragment is
		// attached; getActivity() must be non-null.
		getActivity().runOnUiThread(new ReadErrorRunnable(this));
	}

	@Override
	public final void onPlayStarted() {
		// Play and stop are always enabled in opposite states: starting disables play and enables
		// stop.
		playButton.setEnabled(false);
		stopButton.setEnabled(true);
	}

	@Override
	public final void onPlayPaused() {
		playButton.setEnabled(true);
		stopButton.setEnabled(false);
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// End of playback restores the same state as a pause.
		playButton.setEnabled(true);
		stopButton.setEnabled(false);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Attaching to any activity that does not implement BranoActionListener fails at once
		// instead of at the first callback.
		if (!(activity instanceof BranoActionListener)) {
			throw new IllegalStateException(
			        "Activity must implement fragment's DetailCallbacks.");
		}

		// Used by singAgain, onActivityResult and onBranoRated.
		callbacks = (BranoActionListener) activity;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The anchors are null when no song was given, because onCreateView then set no view
		// fields.
		HelpTooltips.showSongDetailHelp(getActivity(), deleteButton, openRecordingsButton, ratingBar);
		
		if(audioPlayer != null){
			try{
				// Prepared only after the view exists, because onRangeReady needs rootView and the
				// buttons. A bad argument or a null inside prepare is reported as a playback error
				// instead of crashing.
				audioPlayer.prepare(brano);
			} catch (IllegalArgumentException | NullPointerException e){
				onPlaybackError();
			}
		} else{ 
			//player erroneo
		}
		
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public final void onBranoRated(Brano brano) {
		// Forwards the rated song to the host's onBranoClicked.
		callbacks.onBranoClicked(brano);
		
	}
}
