package com.wellalia.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.games.appcontent.CompetitionRow;
import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.BraniChoiceDialog;
import com.wellalia.controlAdapters.CancelCallback;
import com.wellalia.controlAdapters.ChannelsDialog;
import com.wellalia.controlAdapters.Proceedable;
import com.wellalia.controlAdapters.SelectionListener;
import com.wellalia.fragments.brani.BranoImporter;
import com.wellalia.engine.KaraokeMidiPlayer;
import com.wellalia.levels.Brano;
import com.wellalia.levels.Contestant;
import com.wellalia.levels.RefreshListener;
import com.wellalia.playback.PlaybackController;
import com.wellalia.playback.PlaybackListener;
import com.wellalia.playback.RangeSeekBar;
import com.wellalia.pro.AudioConfig;
import com.wellalia.tasks.DownloadCallback;
import com.wellalia.utils.DialogUtils;
import com.wellalia.utils.ExitCallback;
import com.wellalia.utils.FileSelectionListener;
import com.wellalia.utils.ads.AdManager;
import com.wellalia.utils.ads.InterstitialCallback;
import com.wellalia.utils.midi.EnabledListener;
import com.wellalia.utils.tooltip.HelpTooltips;
import com.wellalia.views.FontSizeView;

import java.io.File;
import java.util.ArrayList;

/**
 * Singing over a song's backing: a MIDI karaoke (lyrics on a FontSizeView), a media file or a
 * YouTube video, driven by a PlaybackController with its range bar. The main button plays the
 * backing in listening mode and starts a take in recording mode; the take plays the selected
 * range. The song is the one of participants[participantIndex] at (phase, songIndex).
 */
public class KaraokeNoSecondWithSelectorActivity extends SingerRecorderWithGaraCreator implements
		RefreshListener, EnabledListener, PlaybackListener, SelectionListener, Proceedable,
		InterstitialCallback, DownloadCallback, ExitCallback, CancelCallback, SurfaceHolder.Callback,
		FileSelectionListener {

	/** View id of the range bar, which the play help tour points at. */
	private static final int RANGE_BAR_ID = 17895697;

	protected CompetitionRow appContent;
	protected int pendingIndex;
	/** The backing of the song, null until a song is loaded. */
	PlaybackController session;
	com.google.android.youtube.player.e player;
	boolean loading;
	public BraniChoiceDialog selection;

	private MediaPlayer mediaPlayer;
	private FontSizeView fontSizeView;
	private LinearLayout rangeContainer, videoContainer;
	private ImageButton switchButton;
	private boolean recordMode = false;
	private boolean setupDone = false;
	private AdManager adManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adManager = new AdManager(this);
		adManager.setListener(this);
		adManager.loadAd();
	}

	/** Adds the karaoke controls, the range bar's place, the lyrics and the video's place. */
	protected void setupLayout() {
		recordButton.setId(R.id.ButtonStartPlayKaraoke);
		((ImageButton) recordButton).setImageResource(R.drawable.play_focused);
		recordButton.setOnClickListener(new KaraokeRecordClickListener());
		switchButton = new ImageButton(this);
		switchButton.setId(R.id.ButtonSwitchPlayRecordMode);
		switchButton.setImageResource(R.drawable.rec_focused);
		switchButton.setOnClickListener(new KaraokeSwitchClickListener());
		((ViewGroup) recordButton.getParent()).addView(switchButton);

		rangeContainer = new LinearLayout(this);
		mainLayout.addView(rangeContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		fontSizeView = new FontSizeView(this);
		fontSizeView.setPreferenceHolder(preferences);
		mainLayout.addView(fontSizeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		videoContainer = new LinearLayout(this);
		mainLayout.addView(videoContainer);
	}

	/** Loads the current song into the player when it is not the one already loaded. */
	protected void refreshUiNow() {
		if (participants == null || participantIndex >= participants.size()) {
			return;
		}
		ArrayList<Brano> songs = participants.get(participantIndex).getSongsForStage(phase);
		if (songIndex < songs.size()) {
			Brano current = participants.get(participantIndex).getSongAt(phase, songIndex);
			if (current != song || session == null) {
				loadSong(current);
			}
		}
	}

	private void loadSong(Brano next) {
		releasePlayer();
		song = next;
		rangeContainer.removeAllViews();
		videoContainer.removeAllViews();
		fontSizeView.clear();
		setStatusText(song.getTitle());
		int type = song.getType2();
		if (type == Brano.BRANO_TIPO_NO_KARAOKE_YOUTUBE) {
			// the stored path of a YouTube song is its video id; no length is known before playing
			player = new com.google.android.youtube.player.e();
			player.setPlayerStateChangeListener(new KaraokeVideoListener(this, (byte) 0));
			player.cueVideo(song.getPath(), (int) (AudioConfig.maxSeconds * 1000));
			session = new PlaybackController(player, this);
		} else if (type == Brano.BRANO_TIPO_NO_KARAOKE) {
			mediaPlayer = new MediaPlayer();
			session = new PlaybackController(mediaPlayer, this);
			session.setContainer(videoContainer);
		} else {
			session = new PlaybackController(new KaraokeMidiPlayer(this, fontSizeView, song), this);
		}
		session.setListener(this);
		session.prepare(song);
	}

	private void releasePlayer() {
		if (session != null) {
			session.stop();
			if (session.isPlaying()) {
				session.pause();
			}
			session.release();
		}
		session = null;
		player = null;
		mediaPlayer = null;
	}

	boolean isReadyToStart() {
		return song != null && session != null && session.isOpened() && !loading;
	}

	boolean isSelectorOpen() {
		return selection != null && selection.isShowing();
	}

	/**
	 * Opens the song selector for numSelection songs of the current participant and phase;
	 * replace swaps the song at songIndex instead of adding. The chosen songs come back through
	 * onParticipantsChanged and onRefresh.
	 */
	protected void setMenuItemEnabled(int numSelection, boolean replace) {
		selection = new BraniChoiceDialog(participantIndex, this, numSelection, participants, phase, songIndex, null,
				appContent, true, replace, null, null);
		selection.show();
	}

	/** Shows the lines one after the other in the message bar. */
	protected void postMessages(String[] lines) {
		for (int i = 0; i < lines.length; i++) {
			handler.postDelayed(new SingerTextSlideRunnable(this, lines[i]), i * 3000L);
		}
	}

	protected void cancelTasks() {
		stopAnalysis();
		releaseResources();
		if (session != null) {
			session.stop();
		}
	}

	/*
	 * Listening, recording mode, take
	 */

	/** Plays or pauses the backing without recording. */
	public void onTogglePlay() {
		if (session == null || !session.isPrepared()) {
			return;
		}
		if (session.isPlaying()) {
			session.startPauseThread();
		} else {
			session.startPlaybackThread();
		}
	}

	private void switchMode() {
		if (recorder != null) {
			return;
		}
		recordMode = !recordMode;
		if (session != null && session.isPlaying()) {
			session.startPauseThread();
		}
		((ImageButton) recordButton).setImageResource(recordMode ? R.drawable.rec_focused : R.drawable.play_focused);
		switchButton.setImageResource(recordMode ? R.drawable.play_focused : R.drawable.rec_focused);
		if (recordMode) {
			HelpTooltips.showRecordHelp(this);
		}
	}

	/**
	 * The take plays the selected range: the backing starts from the range's start and the
	 * microphone once the backing is playing (up to 3 s later).
	 */
	@Override
	protected void startSession() {
		boolean withBacking = session != null && session.isPrepared();
		if (withBacking) {
			session.rewind();
			recordStartMs = session.getSelectedMinInt();
			session.disableSeekBar();
			session.startPlaybackThread();
			for (int i = 0; i < 150 && !session.isPlaying(); i++) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		super.startSession();
		if (withBacking && recorder == null) {
			session.pause();
			session.enableSeekBar();
		}
	}

	@Override
	void onRecorderStopped() {
		if (session != null && session.isPrepared()) {
			session.pause();
			session.enableSeekBar();
		}
		super.onRecorderStopped();
	}

	@Override
	protected void resetAttempt() {
		super.resetAttempt();
		if (session != null && session.isPrepared()) {
			session.enableSeekBar();
		}
	}

	/** The take's scores are stored under its song before the result is shown. */
	@Override
	public void onSaveResult(boolean saved) {
		if (saved && participants != null) {
			try {
				saveScores();
			} catch (Exception e) {
				android.support.v7.app.AppUtils.showError(this, e.getMessage());
			}
		}
		super.onSaveResult(saved);
	}

	/** The result was closed: an interstitial, if one is loaded, comes before going on. */
	@Override
	public void onAction() {
		super.onAction();
		if (adManager.isLoaded()) {
			adManager.showAd();
		} else {
			onAdClosed();
		}
	}

	/*
	 * Menu
	 */

	@Override
	protected void addMenuItems() {
		addMenuItem(R.string.karaoke_testo_grande, R.drawable.piu_default, R.string.karaoke_btn_piu,
				new KaraokeFontSizeClickListener(true));
		addMenuItem(R.string.karaoke_testo_piccolo, R.drawable.meno_default, R.string.karaoke_btn_meno,
				new KaraokeFontSizeClickListener(false));
		addMenuItem(R.string.karaoke_canali, R.drawable.null_image, R.string.karaoke_btn_canali,
				new KaraokeChannelsClickListener());
		super.addMenuItems();
	}

	private void changeFontSize(boolean increase) {
		if (fontSizeView != null) {
			preferencesEditor.putFloat("key_font_size_lyric", fontSizeView.adjustFontSize(increase)).commit();
		}
	}

	/** The MIDI channel mixer; only a MIDI backing has channels. */
	private void showChannels() {
		effectsDialog.cancel();
		if (session != null && session.getMidiPlayer() != null && session.getMidiPlayer().getChannelInfo() != null) {
			new ChannelsDialog(this, session.getMidiPlayer()).show();
		}
	}

	/** Item 3 changes the song. */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 3, 1, R.string.lay_cambia_brano);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		releasePlayer();
		adManager.reset();
		super.onDestroy();
	}

	/*
	 * Hooks for subclasses
	 */

	/** The screen is set up: the first song is in the player with its range bar. */
	protected void onSetupComplete() {
	}

	protected void onVideoReady() {
	}

	protected void onVideoEnded() {
		if (recorder != null) {
			stop();
		}
	}

	void handleVideoError() {
		onPlaybackError();
	}

	/*
	 * PlaybackListener
	 */

	@Override
	public void onPlayStarted() {
		onPlaybackStarted();
	}

	@Override
	public void onPlayPaused() {
		try {
			onPlaybackStopped();
		} catch (Exception e) {
			android.support.v7.app.AppUtils.showError(this, e.getMessage());
		}
	}

	/** From the position loop: a take ends with the selected range (not when it was paused). */
	@Override
	public void onPlaybackFinished() {
		if (recorder != null && session != null && !session.isStopped()) {
			runOnUiThread(new SingerRecorderStopRunnable(this));
		}
	}

	/** A "sing again" range (brano_inizio_ms/brano_fine_ms) is selected on the new bar. */
	@Override
	public void onRangeReady(RangeSeekBar<Float> range) {
		range.setId(RANGE_BAR_ID);
		if (recordedMs > recordStartMs) {
			range.setSelectedMaxValue((float) recordedMs);
			range.setSelectedMinValue((float) recordStartMs);
		}
		rangeContainer.addView(range, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		HelpTooltips.showPlayHelp(this);
		if (!setupDone) {
			setupDone = true;
			onSetupComplete();
		}
	}

	@Override
	public void onPlaybackError() {
		android.support.v7.app.AppUtils.showMessage(this, R.string.non_posso_aprire_file);
		setButtonsEnabled(false, false);
	}

	/*
	 * RefreshListener (from KaraokeMidiPlayer), EnabledListener
	 */

	/** The synth refused an event. */
	@Override
	public void onReady() {
		runOnUiThread(new KaraokeSynthErrorRunnable());
	}

	/** The song was played to its end. */
	@Override
	public void onClose() {
		runOnUiThread(new KaraokeSongEndRunnable());
	}

	/** The song cannot be read. */
	@Override
	public void onUpdate() {
		android.support.v7.app.AppUtils.showMessage(this, R.string.errore_nella_lettura_del_file_cambiare_brano);
		setButtonsEnabled(false, false);
	}

	/** The song is not downloaded yet. */
	@Override
	public void onReset() {
		DialogUtils.showDownloadOrChangeDialog(song, this);
	}

	/** Lyrics on or off for this song. */
	@Override
	public void onEnabledChanged(boolean enabled) {
		runOnUiThread(new KaraokeLyricsEnableRunnable(enabled));
	}

	/*
	 * Selector, download, ads, proceed
	 */

	@Override
	public void onParticipantsChanged(ArrayList<Contestant> modifiedParticipants) {
		participants = modifiedParticipants;
	}

	/** The selector calls this from its background check: the song is loaded on the UI thread. */
	@Override
	public void onRefresh() {
		runOnUiThread(new KaraokeRefreshRunnable());
	}

	@Override
	public void onSuccess() {
		loadSong(song);
	}

	@Override
	public void onFailure() {
		android.support.v7.app.AppUtils.showMessage(this, R.string.network_error);
	}

	/** "Cambia" in the download dialog closes the screen. */
	@Override
	public void exitScreen() {
		finish();
	}

	@Override
	public void onAdClosed() {
		adManager.loadAd();
	}

	@Override
	public void onProceed() {
	}

	/** "Sing" in the turn dialog starts the take. */
	@Override
	public void onCancelRequested() {
		start();
	}

	/*
	 * SurfaceHolder.Callback: the video of a media file
	 */

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/** "Da file" in the song selector: the chosen file is imported into the selector's list. */
	@Override
	public void onFileSelected(File file) {
		if (selection != null) {
			BranoImporter.importFromUri(this, Uri.fromFile(file), selection.getSelectionView());
		}
	}

	/*
	 * Listeners and runnables
	 */

	/** The main button: a take in recording mode, the backing alone in listening mode. */
	final class KaraokeRecordClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View v) {
			if (recordMode) {
				start();
			} else {
				onTogglePlay();
			}
		}
	}

	final class KaraokeSwitchClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View v) {
			switchMode();
		}
	}

	final class KaraokeFontSizeClickListener implements View.OnClickListener {
		private boolean increase;

		KaraokeFontSizeClickListener(boolean increase) {
			this.increase = increase;
		}

		@Override
		public final void onClick(View v) {
			changeFontSize(increase);
		}
	}

	final class KaraokeChannelsClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View v) {
			showChannels();
		}
	}

	final class KaraokeSynthErrorRunnable implements Runnable {
		@Override
		public final void run() {
			android.support.v7.app.AppUtils.showMessage(KaraokeNoSecondWithSelectorActivity.this, R.string.errore_nel_processare_l_audio);
			if (recorder != null) {
				stop();
			}
		}
	}

	final class KaraokeSongEndRunnable implements Runnable {
		@Override
		public final void run() {
			if (session != null) {
				session.stop();
			}
			if (recorder != null) {
				stop();
			}
		}
	}

	final class KaraokeLyricsEnableRunnable implements Runnable {
		private boolean enabled;

		KaraokeLyricsEnableRunnable(boolean enabled) {
			this.enabled = enabled;
		}

		@Override
		public final void run() {
			fontSizeView.setEnabled(enabled);
		}
	}

	final class KaraokeRefreshRunnable implements Runnable {
		@Override
		public final void run() {
			refreshUiNow();
		}
	}
}
