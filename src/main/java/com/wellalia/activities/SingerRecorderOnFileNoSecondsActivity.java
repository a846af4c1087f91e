/*
 * Records a sung take and scores it. start disables the buttons and runs prepareRecorder and then
 * startSession on SingerStartupThread; AudioSource and FileBufferThread write the raw take to the
 * tmp file until stop. onRecorderStopped then starts a chain where each step launches the next
 * from its callback: AudioAnalysisTask, onAnalysisStarted, AudioSegmentTask, onSegmentsReady with
 * AuditionScorer, SaveAudioTask, onSaved, SaveDataTask, and finally onSaveResult, which shows the
 * ResultDialog. recorder and storageMonitor are non-null only while a take runs. analysisTask and
 * segmentTask are non-null only while their step is pending, so stopAnalysis and resetAttempt can
 * cut the chain at any point.
 */
package com.wellalia.activities;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellalia.auditionjury.AuditionScorer;
import com.wellalia.auditionjury.R;
import com.wellalia.auditionjury.YinPitchTracker;
import com.wellalia.audio.AmplitudeMeter;
import com.wellalia.controlAdapters.ActionCallback;
import com.wellalia.controlAdapters.ResultDialog;
import com.wellalia.engine.AudioSource;
import com.wellalia.engine.FileBufferThread;
import com.wellalia.levels.Brano;
import com.wellalia.levels.OnAnalysisListener;
import com.wellalia.pro.AnalysisParams;
import com.wellalia.pro.AudioConfig;
import com.wellalia.pro.DialogCallback;
import com.wellalia.pro.HelpManager;
import com.wellalia.pro.PreferencesLoader;
import com.wellalia.pro.SemaphoreAnimator;
import com.wellalia.pro.StateListener;
import com.wellalia.tasks.AudioAnalysisTask;
import com.wellalia.tasks.AudioSegmentTask;
import com.wellalia.tasks.IndiciPrimenote;
import com.wellalia.tasks.SaveAudioTask;
import com.wellalia.tasks.SaveCallback;
import com.wellalia.tasks.SaveDataTask;
import com.wellalia.tasks.SaveResultListener;
import com.wellalia.utils.AuditionFiles;
import com.wellalia.utils.BillingManager;
import com.wellalia.utils.BillingManagerProvider;
import com.wellalia.utils.DialogUtils;
import com.wellalia.utils.SoundPlayer;
import com.wellalia.utils.WavAudioUtils;
import com.wellalia.utils.analytics.ScreenTracker;
import com.wellalia.utils.fb.FacebookHelperHolder;
import com.wellalia.utils.fb.FacebookSessionHelper;
import com.wellalia.views.ScoreView;

import java.util.ArrayList;

/**
 * Base of every singing screen: records a take to the tmp file through FileBufferThread, then
 * analyses it (AudioAnalysisTask, AudioSegmentTask, AuditionScorer), saves the WAVs and shows the
 * ResultDialog. The message bar (semaphore, text, progress) comes from barra_audition_layout.
 */
public class SingerRecorderOnFileNoSecondsActivity extends ActionBarActivity implements
		OnAnalysisListener, StateListener, SaveCallback, SaveResultListener, ActionCallback,
		BillingManagerProvider, DialogCallback, FacebookHelperHolder {

	ImageView semaphoreView;
	AnimationDrawable semaphoreAnimation;
	TextView messageText;
	View analysisProgress;
	View recordButton, stopButton;
	Dialog effectsDialog;
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	Handler handler;

	protected LinearLayout mainLayout;
	/**
	 * Null whenever no take is running; hasFinished and refreshViews read this to tell whether a
	 * take is live.
	 */
	protected AudioSource recorder;
	protected FileBufferThread storageMonitor;
	protected AuditionScorer analyzer;
	protected AudioTrack audioPlayer;
	protected Brano song;
	/**
	 * Last code passed to onStateChanged: 0 after a reset, 1 while recording, 2 while paused;
	 * rejectTake sets the semaphore to 4 without touching this field.
	 */
	protected int state;
	/** wall-clock ms of the take start */
	protected long startTime;
	/** take start and end, in ms of the song */
	protected long recordStartMs, recordedMs;

	private BillingManager billingManager;
	private AudioAnalysisTask analysisTask;
	private AudioSegmentTask segmentTask;
	/**
	 * Taken from the first pitch tracker result and shared by segmentation, the note check,
	 * scoring and ScoreView.
	 */
	private int hopRatio;
	private double[] pitchData, energies, smoothedPitches, segmentValues, deviationValues;
	private ArrayList<IndiciPrimenote> segments;
	/**
	 * menuItems and menuListeners are parallel lists: index i of one always matches index i of the
	 * other, because addMenuItem and setMenuItem change both together.
	 */
	private ArrayList<Integer[]> menuItems = new ArrayList<Integer[]>();
	private ArrayList<View.OnClickListener> menuListeners = new ArrayList<View.OnClickListener>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferencesEditor = preferences.edit();
		// run is called directly rather than posted, so its work is done before anything below
		// uses the activity.
		new SingerHandlerInitRunnable(this).run();
		analyzer = new AuditionScorer();
		ScreenTracker.trackActivityScreen(this);
		// Subclass overrides run here, before any statement that follows super.onCreate in the
		// subclass, so they must not rely on state that the subclass sets up later.
		addMenuItems();

		mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout buttons = new LinearLayout(this);
		recordButton = addButton(buttons, R.drawable.rec_focused, new SingerStartClickListener(this));
		stopButton = addButton(buttons, R.drawable.stop_focused, new SingerStopClickListener(this));
		addButton(buttons, R.drawable.menu_focused, new SingerMenuClickListener());
		mainLayout.addView(buttons);
		LayoutInflater.from(this).inflate(R.layout.barra_audition_layout, mainLayout);
		setContentView(mainLayout);

		// These lookups find views from barra_audition_layout, so they only work after the inflate
		// and setContentView above.
		semaphoreView = (ImageView) findViewById(R.id.notificationView);
		semaphoreView.setBackgroundResource(R.drawable.null_anim);
		semaphoreAnimation = SemaphoreAnimator.getAnimation(semaphoreView);
		messageText = (TextView) findViewById(R.id.testoBarraAudition);
		analysisProgress = findViewById(R.id.myProgressBar);
		// No take exists yet, so only record is usable.
		stopButton.setEnabled(false);
	}

	private View addButton(LinearLayout row, int iconRes, View.OnClickListener listener) {
		ImageButton button = new ImageButton(this);
		button.setImageResource(iconRes);
		button.setOnClickListener(listener);
		row.addView(button);
		return button;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		onRestoreInstanceStateFinished();
	}

	@Override
	protected void onDestroy() {
		stopAnalysis();
		releaseResources();
		// The billing manager is created lazily by getBillingManager, so it is disposed only if
		// something asked for it.
		if (billingManager != null) {
			billingManager.disposeHelper();
		}
		super.onDestroy();
	}

	/*
	 * Menu (a help-style dialog of buttons, one per item; an item is {title, icon, button text})
	 */

	protected void addMenuItems() {
		addMenuItem(R.string.attiva_disattiva_effetti, R.drawable.null_image,
				PreferencesLoader.loadWaitSounds(preferences) ? R.string.disattiva_effetti : R.string.attiva_effetti,
				new SingerEffectsToggleClickListener(this));
	}

	/**
	 * Each item is stored as {title, icon, text}; showMenu reads the entries by those positions.
	 */
	protected final void addMenuItem(int titleRes, int iconRes, int textRes, View.OnClickListener listener) {
		menuItems.add(new Integer[] { titleRes, iconRes, textRes });
		menuListeners.add(listener);
	}

	/** Replaces the item with the same title. */
	final void setMenuItem(Integer titleRes, Integer iconRes, Integer textRes, View.OnClickListener listener) {
		// Replaces every item whose title matches; when no title matches, nothing is added.
		for (int i = 0; i < menuItems.size(); i++) {
			if (menuItems.get(i)[0].equals(titleRes)) {
				menuItems.set(i, new Integer[] { titleRes, iconRes, textRes });
				menuListeners.set(i, listener);
			}
		}
	}

	/**
	 * The dialog is built from the lists as they are now, so a later setMenuItem only shows the
	 * next time the menu opens; effectsDialog stays null until the first call.
	 */
	final void showMenu() {
		int n = menuItems.size();
		int[] titles = new int[n], icons = new int[n], texts = new int[n];
		for (int i = 0; i < n; i++) {
			titles[i] = menuItems.get(i)[0];
			icons[i] = menuItems.get(i)[1];
			texts[i] = menuItems.get(i)[2];
		}
		effectsDialog = DialogUtils.createHelpDialog(this, DialogUtils.buildHelpListView(this, titles, icons, texts,
				menuListeners.toArray(new View.OnClickListener[n]), true, null), true);
	}

	static void stopWaitSounds() {
		SoundPlayer.pauseLoop();
	}

	static void refreshViews(SingerRecorderOnFileNoSecondsActivity activity) {
		// Record is enabled only when no take is running, stop only while one is.
		activity.setButtonsEnabled(activity.recorder == null, activity.recorder != null);
	}

	void refreshControls() {
		runOnUiThread(new SingerRefreshRunnable(this));
	}

	/*
	 * Message bar and semaphore
	 */

	protected void setButtonsEnabled(boolean record, boolean stop) {
		// Posted to the UI thread, so this can be called from the startup thread or from task
		// callbacks.
		runOnUiThread(new SingerEnableRunnable(this, record, stop));
	}

	final void setSemaphoreState(int semaphoreState) {
		runOnUiThread(new SingerAnimationRunnable(this, semaphoreState));
	}

	/** One line goes to the message bar, more lines to a dialog. */
	protected void showMessage(boolean dismissProgressFirst, String[] lines) {
		// Several lines go to a list dialog; otherwise lines[0] is read, so the array must hold at
		// least one line.
		if (lines.length > 1) {
			runOnUiThread(new SingerTextListRunnable(this, lines));
		} else if (dismissProgressFirst) {
			runOnUiThread(new SingerTextSlideRunnable(this, lines[0]));
		} else {
			runOnUiThread(new SingerTextAnimRunnable(this, lines[0], AnimationUtils.loadAnimation(this, R.anim.slide_text)));
		}
	}

	protected void setStatusText(String text) {
		messageText.setText(text);
	}

	protected void updateStatus(int code) {
		onStateChanged(code);
	}

	void dismissProgress() {
		DialogUtils.dismissProgress();
	}

	/*
	 * Take: start, pause, resume, stop
	 */

	void start() {
		// Both buttons stay off while the startup thread prepares; startSession enables stop, or
		// record again on failure.
		setButtonsEnabled(false, false);
		new SingerStartupThread(this).start();
	}

	/** Runs on SingerStartupThread. */
	protected void prepareRecorder() {
		// recordedMs starts at the take start, so a take that never records reports a duration of
		// 0.
		recordedMs = recordStartMs;
		recorder = new AudioSource();
		storageMonitor = new FileBufferThread(recorder, this);
	}

	/** Runs on SingerStartupThread, after prepareRecorder. */
	protected void startSession() {
		// If the tmp file cannot be written, nothing is started: resources are freed, an error is
		// shown and record is enabled again.
		if (!storageMonitor.isWriteOk()) {
			releaseResources();
			runOnUiThread(new SingerErrorToastRunnable(this, getString(R.string.errore_nel_creare_il_file_audio_), 4));
			setButtonsEnabled(true, false);
			return;
		}
		AmplitudeMeter.reset();
		startTime = System.currentTimeMillis();
		recorder.start();
		storageMonitor.start();
		// State 1 means recording; pause switches it to 2 and resume back to 1.
		onStateChanged(1);
		setButtonsEnabled(false, true);
		runOnUiThread(new SingerRecordingStartedRunnable());
		handler.postDelayed(new SingerMemoryCheckRunnable(this, 2), 1000);
	}

	void pause() {
		if (recorder != null) {
			// Pausing only clears the recording flag; the recorder, buffer thread and file stay
			// open for resume.
			recorder.setRecording(false);
			onStateChanged(2);
		}
	}

	void resume() {
		if (recorder != null) {
			recorder.setRecording(true);
			onStateChanged(1);
		}
	}

	/** Ends the take, analysed in onRecorderStopped. */
	void stop() {
		new SingerRecorderStopRunnable(this).run();
	}

	void onRecorderStopped() {
		// The end is read from the recorder before releaseResources drops it. Example: start 12000
		// ms and timestamp 30.5 s give 12000 + 30500 = 42500 ms.
		recordedMs = recordStartMs + (long) (recorder.getTimestamp() * 1000);
		releaseResources();
		onRecordingStopped();
		analysisTask = new AudioAnalysisTask(this, analysisProgress);
		// The analysis reads the raw file that FileBufferThread wrote during the take.
		analysisTask.execute(AuditionFiles.getTmpRawAudioFile());
	}

	/** Ends the take without analysing it. */
	protected void stopRecording() {
		if (recorder != null) {
			recorder.stop();
		}
		if (storageMonitor != null) {
			storageMonitor.stopRunning();
		}
	}

	/** Stops the microphone and the buffer thread and closes the take's file. */
	protected void releaseResources() {
		// Stops first, then releases the buffer thread's source; afterwards hasFinished returns
		// true.
		stopRecording();
		if (storageMonitor != null) {
			storageMonitor.releaseSource();
		}
		recorder = null;
		storageMonitor = null;
	}

	/** The memory check found no space left: the take is dropped. */
	void onRecordingStopped(int delaySeconds) {
		runOnUiThread(new SingerNoMemoryRunnable(this));
		// delaySeconds is converted to milliseconds, so 2 schedules the finish check after 2000
		// ms.
		handler.postDelayed(new SingerFinishCheckRunnable(this), delaySeconds * 1000L);
	}

	boolean hasFinished() {
		return recorder == null;
	}

	protected void resetAttempt() {
		stopAnalysis();
		releaseResources();
		onStateChanged(0);
		runOnUiThread(new SingerBackgroundAnimRunnable(this, R.drawable.null_anim));
	}

	void stopAnalysis() {
		// Both fields are cleared before cancelling, so a callback that still arrives from a
		// cancelled task finds null and returns without acting.
		AudioAnalysisTask analysis = analysisTask;
		AudioSegmentTask segmentation = segmentTask;
		analysisTask = null;
		segmentTask = null;
		if (analysis != null) {
			analysis.cancel(true);
		}
		if (segmentation != null) {
			segmentation.cancel(true);
		}
		// Record is re-enabled even when no task was pending.
		setButtonsEnabled(true, false);
	}

	private void rejectTake(int messageRes) {
		// Semaphore 4 marks a rejected take; the state field keeps its previous value.
		setSemaphoreState(4);
		stopAnalysis();
		showMessage(true, new String[] { getString(messageRes) });
	}

	/*
	 * Hooks
	 */

	protected void onRecordingStarted() {
	}

	protected void onRecordingStopped() {
	}

	protected void onPlaybackStarted() {
	}

	protected void onPlaybackStopped() throws Exception {
	}

	protected void onSegmentChanged() {
	}

	protected void onRestoreInstanceStateFinished() {
	}

	/** Called once a take's scores are stored. */
	protected void collectScores() {
	}

	/*
	 * Analysis chain
	 */

	@Override
	public void onAnalysisStarted() {
		AudioAnalysisTask task = analysisTask;
		if (task == null) {
			return;
		}
		ArrayList<YinPitchTracker> results;
		try {
			// get blocks until the task's result is available; any failure shows the analysis
			// error and ends the chain.
			results = (ArrayList<YinPitchTracker>) task.get();
		} catch (Exception e) {
			runOnUiThread(new SingerYaaptErrorRunnable(this));
			return;
		}
		analysisTask = null;
		// segments laid end to end, one spare segment, as in PitchViewerActivity
		int segmentLength = results.get(0).getPitches().length;
		hopRatio = (int) results.get(0).getHopRatio();
		pitchData = new double[(results.size() + 1) * segmentLength];
		energies = new double[pitchData.length];
		// Each result is copied at offset i * segmentLength; a result shorter than the first
		// leaves zeros in its slot.
		for (int i = 0; i < results.size(); i++) {
			double[] pitches = results.get(i).getPitches();
			System.arraycopy(pitches, 0, pitchData, i * segmentLength, pitches.length);
		}
		segmentTask = new AudioSegmentTask(pitchData, AudioConfig.sampleRate, hopRatio,
				AuditionFiles.getTmpRawAudioFile(), energies, analysisProgress, this);
		segmentTask.execute();
	}

	@Override
	public void onAnalysisCompleted() {
		runOnUiThread(new SingerYaaptErrorRunnable(this));
	}

	@Override
	public void onAnalysisCancelled() {
		rejectTake(R.string.analisi_annullata);
	}

	@Override
	public void onSegmentsReady(Boolean done) {
		AudioSegmentTask task = segmentTask;
		if (task == null) {
			return;
		}
		segmentTask = null;
		smoothedPitches = task.getSmoothedPitches();
		segmentValues = task.getSegmentValues();
		deviationValues = task.getDeviationValues();
		segments = task.getSegments();
		boolean allModified = AuditionScorer.allNotesWithin(segments, hopRatio * AnalysisParams.noteCount,
				AnalysisParams.notesToStart, hopRatio);
		// The take is rejected when there are no more than notesToStart segment values, or when
		// allNotesWithin holds for the segments.
		if (segmentValues.length <= AnalysisParams.notesToStart || allModified) {
			rejectTake(R.string.errore_post_elaborazione_poche_note);
			return;
		}
		try {
			analyzer.analyze(segmentValues, deviationValues, segments,
					(int) (AuditionFiles.getTmpRawAudioFile().length() / 2), hopRatio, energies);
		} catch (Exception e) {
			runOnUiThread(new SingerYaaptErrorRunnable(this));
			return;
		}
		// Mixing comes next; its callback onSaved starts the WAV save.
		SaveAudioTask mixer = new SaveAudioTask(this);
		mixer.setCallback(this);
		mixer.execute();
	}

	/** The mix is ready: the take's WAVs go to the tmp folder. */
	@Override
	public void onSaved() {
		// Writes with the "_tmp" suffix into the tmp folder, with the synth and mix tracks and no
		// notification; the outcome comes back in onSaveResult.
		SaveDataTask saver = new SaveDataTask("_tmp", this, this);
		saver.setOutputDir(AuditionFiles.getTmpDirectory());
		saver.enableSynth();
		saver.enableMix();
		saver.disableNotify();
		saver.execute();
	}

	@Override
	public void onSaveResult(boolean saved) {
		if (!saved) {
			rejectTake(R.string.errore_nel_salvare_il_file_audio_);
			return;
		}
		ScoreView scoreView = new ScoreView(this, analyzer, smoothedPitches, deviationValues, segmentValues,
				segments, hopRatio, pitchData);
		// The track is created again for each result and kept in audioPlayer for the dialog's
		// playback.
		audioPlayer = WavAudioUtils.createAudioTrack(AudioConfig.mode);
		ResultDialog result = new ResultDialog(this, analyzer.getFinalScore(), analyzer.getFrequencyScore(),
				analyzer.getIntervalScore(), analyzer.getTenutaScore(), scoreView, audioPlayer,
				AuditionScorer.buildFeedback(null, analyzer, this), song);
		result.setPreferenceHolder(preferences);
		result.show();
	}

	/** The result dialog was closed. */
	@Override
	public void onAction() {
		// Closing the result cancels any task, frees the recorder and sets state 0, so a new take
		// can start.
		resetAttempt();
	}

	/*
	 * Values of the take for the score row (inizio_reg, fine_reg, durata_reg)
	 */

	public final long getRecordStartMs() {
		return recordStartMs;
	}

	public final long getRecordEndMs() {
		return recordedMs;
	}

	public final long getRecordDurationMs() {
		// With the example above, 42500 − 12000 gives 30500 ms.
		return recordedMs - recordStartMs;
	}

	/*
	 * StateListener, DialogCallback, BillingManagerProvider, FacebookHelperHolder
	 */

	@Override
	public void onStateChanged(int newState) {
		state = newState;
		setSemaphoreState(newState);
	}

	@Override
	public boolean isActive() {
		// Reports inactive once the activity is finishing.
		return !isFinishing();
	}

	@Override
	public void onSelected(int i) {
	}

	@Override
	public void onDismiss() {
		HelpManager.dismissDialog();
	}

	/** No Facebook session helper of its own: the result's post goes without the native dialog. */
	@Override
	public FacebookSessionHelper getSessionHelper() {
		return null;
	}

	@Override
	public BillingManager getBillingManager() {
		// Created on first request and reused afterwards; onDestroy disposes it only if it was
		// created.
		if (billingManager == null) {
			billingManager = new BillingManager(this, null);
		}
		return billingManager;
	}

	/*
	 * Listeners and runnables
	 */

	final class SingerMenuClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View v) {
			showMenu();
		}
	}

	final class SingerRecordingStartedRunnable implements Runnable {
		@Override
		public final void run() {
			onRecordingStarted();
		}
	}
}
