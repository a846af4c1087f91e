/*
 * Runs a festival-style competition screen on top of a karaoke base activity that has a song
 * selector. onCreate loads a competition row by the id in the intent extras, then loads the
 * performers, but only when the load returns 3. The row's cursor (phase, performer index, song
 * index) is copied into the base activity's fields, and from them FestivalUtils.createPhaseRace
 * builds the Competition controller, which tracks contestants and ranking. On each turn change,
 * onMatchChanged picks the song-choice path: a background TrackSelectionTask, a per-performer
 * dialog, the menu selector, or an immediate start. Download, preview and selector callbacks lead
 * back to canStartPlayback.
 */
package com.wellalia.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.BaseDialog;
import com.wellalia.controlAdapters.PerformerListView;
import com.wellalia.database.CompetitionDao;
import com.wellalia.database.FestivalUtils;
import com.wellalia.database.PerformerListLoader;
import com.wellalia.pro.DialogCallback;
import com.wellalia.pro.HelpManager;
import com.wellalia.levels.Brano;
import com.wellalia.levels.BranoListener;
import com.wellalia.levels.Competition;
import com.wellalia.levels.CompetitionHost;
import com.wellalia.levels.Contestant;
import com.wellalia.tasks.SelectionListener;
import com.wellalia.tasks.TrackSelectionTask;
import com.wellalia.utils.DialogUtils;
import com.wellalia.utils.FontUtils;
import com.google.android.gms.games.appcontent.CompetitionRow;

import java.util.ArrayList;

public class FestivalActivity extends KaraokeNoSecondWithSelectorActivity implements
    DialogCallback, CompetitionHost, SelectionListener, BranoListener {
  /* tags */
  public static final String TAG3 = FestivalActivity.class.getSimpleName();

  private static String CLASS_TAG = FestivalActivity.class.getSimpleName();

  /* menu */
  private SubMenu festivalMenu;

  /* componenti */
  protected Competition levelController = null;


  //****************//
  // INIZIALIZZAZIONE DELL'ACTIVITY //
  //****************//

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    // The base activity must be set up before the extras are read and the layout is built below.
    super.onCreate(savedInstanceState);

    Bundle extras = getIntent().getExtras();
    // With no extras only an error message is shown: nothing is loaded, levelController stays
    // null, and the progress dialog is still dismissed at the end.
    if (extras == null) {
      android.support.v7.app.AppUtils.showMessage(this, getString(R.string.errore_gara_esco));
    } else {
      // Bundle.getLong gives 0 when the key is absent, so a missing id still reaches the load
      // below.
      garaId = extras.getLong("com.wellalia.auditions.curr_gara_id");
      appContent = new CompetitionRow(garaId, this);
      int configureNextTurn_res = appContent.load(new CompetitionDao(this));
      // Only a load result of exactly 3 counts as success; any other value shows an error, logs
      // the code and skips all setup.
      if (configureNextTurn_res != 3) {
        android.support.v7.app.AppUtils.showMessage(this, getString(R.string.errore_nel_prendere_esco));
        Log.e(TAG3, "errore config data :" + configureNextTurn_res);
      } else {
        final PerformerListLoader participantsLoader =
            new PerformerListLoader(this, garaId);
        participants = participantsLoader.getPerformers();
        String msg = "partecipanti caricati :" + participants.size();

        // The "when to choose" value decides the first action: 0 builds the controller and tries
        // to start playback, 1 builds it and disables menu item 1, and any other value does
        // neither.
        pendingIndex = appContent.getWhenChoose();

        setupLayout();

        // Passing false copies the stored cursor into the fields without writing it back.
        initKaraokePlayer(false);

        switch (pendingIndex) {
        case 0:
          canStartPlayback();
          break;
        case 1:
          cancelSelector();
          setMenuItemEnabled(1, false);
          break;

        }
      }
    }
    DialogUtils.dismissProgress();
  }

  /**
   * Cursor fields must be set here before cancelSelector, which passes phase, participantIndex and
   * songIndex to createPhaseRace. With newSong true the same values are saved back through
   * saveCursor, so the stored row and the fields agree.
   */
  private void initKaraokePlayer(boolean newSong) {
    songIndex = appContent.getSongIndex();
    phase = appContent.getPhase();
    participantIndex = appContent.getPerformerIndex();

    if (newSong)
      appContent.saveCursor(phase, participantIndex, songIndex);

    refreshUiNow();
    onStateChanged(0);
  }

  //*****************//
  // GESTIONE DELL'INIZIO DELL'ESECUZIONE //
  //*****************//

  private void canStartPlayback() {
    // The controller is rebuilt from the current cursor on every call, even when isReadyToStart
    // then returns false and nothing is started.
    cancelSelector();
    if (isReadyToStart())
      runOnUiThread(new FestivalFinishRunnable(this));
  }

  //******************************************//
  // GESTIONE PROGRESS DIALOG E SELEZIONE BRANI //
  //******************************************//

  private void cancelSelector() {
    // The previous controller is passed in, and the result replaces the field, so every later
    // controller call uses the one built for the latest cursor.
    levelController =
        FestivalUtils.createPhaseRace(this, phase, levelController, participants,
            appContent, participantIndex, songIndex);
  }

  /**
   * Builds a modal list of the performers for the current phase; the selection type decides what
   * PerformerListView lets the user pick, and the OK listener receives both the dialog and the
   * list.
   */
  private void showSongSelectionDialog(int tipoSceltaBraniPartecipanti) {
    final BaseDialog mDialog = new BaseDialog(this, (byte) 0);
    mDialog.setContentView(R.layout.dialog_brani_per_partecipanti);
    LinearLayout contenitorePartecipanti =
        (LinearLayout) mDialog.findViewById(R.id.partecipantiExpandableListLayout);
    TextView testoNomePartecipante = (TextView) mDialog.findViewById(R.id.TextNomePartecipante);
    Button okButton = (Button) mDialog.findViewById(R.id.ButtonOkBraniPartecipante);
    PerformerListView partecipantiExpandableList;

    String msg =
        "chiamo scelta brani diversi per partecipanti: " + participants.size() + " per fase: "
            + phase;
    partecipantiExpandableList =
        new PerformerListView(this, phase, tipoSceltaBraniPartecipanti,
            testoNomePartecipante, okButton, participants);

    okButton.setOnClickListener(new FestivalParticipantsClickListener(this, mDialog,
        partecipantiExpandableList));
    mDialog.setOnKeyListener(new FestivalBackKeyListener(this, mDialog));

    contenitorePartecipanti.addView(partecipantiExpandableList);

    FontUtils.applyFont(mDialog, FontUtils.defaultFontId);
    mDialog.show();
  }

  //close and back listeners
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean shouldExit = false;
    // Only the first BACK event (repeat count 0) is intercepted. While the selector is open the
    // base class handles it; otherwise a quit confirmation is shown and the event is consumed.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      if (isSelectorOpen())
        shouldExit = super.onKeyDown(keyCode, event);
      else {
        shouldExit = true;
        FestivalUtils.confirmQuitRace(this);
      }
    } else {
      shouldExit = super.onKeyDown(keyCode, event);
    }
    return shouldExit;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // onNoPassers calls finish() itself; this finish() has no further effect once finishing.
    finish();
  }

  // ************** //
  // gestione menu //
  // ************//
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    boolean res = super.onCreateOptionsMenu(menu);
    // The "Festival" submenu holds one item with id 4, which onOptionsItemSelected maps to the
    // ranking view.
    festivalMenu = menu.addSubMenu(400, 400,
        2, "Festival");
    festivalMenu.add(400, 4, 7,
        R.string.classifica);
    return res;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Relies on the base menu having an item with id 3; findItem returns null otherwise, and the
    // call would throw.
    menu.findItem(3).setEnabled(false);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Both handled ids still fall through to the base handler: 3 re-enables selector item 1, and 4
    // opens the level start screen for the current controller.
    switch (item.getItemId()) {
    case 3:
      setMenuItemEnabled(1, true);
      break;
    case 4:
      Competition.showLevelStart(this, this.levelController);
      break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected final void addMenuItems() {
    // The ranking entry is added before the base class adds its own items.
    final FestivalLevelClickListener contestClickLister = new FestivalLevelClickListener(this);
    addMenuItem(R.string.classifica, R.drawable.null_image, R.string.classifica, contestClickLister);
    super.addMenuItems();
  }

  //***********************//
  // implementazione interfaccie competition giù //
  //********************//

  @Override
  public final Competition getCompetition() {
    return this.levelController;
  }

  @Override
  public final void onMatchChanged(CompetitionRow match) {
    startTime = 0;
    this.appContent = match;
    // Takes the new row's cursor and saves it, so the phase, songIndex and participantIndex tested
    // below are those of the new turn.
    initKaraokePlayer(true);
    // participantIndex must be a valid index into participants, or get throws here.
    String msg =
        "next turn, tipo_scelta_brani " + pendingIndex + " partecipanti " + participants.size()
            + " name " + participants.get(participantIndex).getName();

    int tipo_scelta_brani = -1;
    // Phase 3 takes its selection type from getRaceCount(), every other phase from getFinalCount().
    if (phase == 3)
      tipo_scelta_brani = appContent.getRaceCount();
    else
      tipo_scelta_brani = appContent.getFinalCount();

    // Choice type 1 picks songs automatically, but only at the start of a phase: a phase other
    // than 1 and 2, song 0 and performer 0. Example: phase 4, song 0, performer 0 starts a
    // TrackSelectionTask, whose second argument is true when getSameOrDifferent is 1. Phase 4 at
    // song 1 instead calls onSelectionReady at once with the current list.
    if (appContent.getChoiceType() == 1) {
      if (phase != 1 && phase != 2 && songIndex == 0 && participantIndex == 0) {
        if (appContent.getSameOrDifferent() == 1) {
          final TrackSelectionTask branoEsecuzioneTask =
              new TrackSelectionTask(garaId, true, tipo_scelta_brani, phase, participants, this);
          branoEsecuzioneTask.execute();
        } else {
          final TrackSelectionTask brani =
              new TrackSelectionTask(garaId, false, tipo_scelta_brani, phase, participants, this);
          brani.execute();
        }
      } else
        onSelectionReady(phase, participants);
    } else {
      // Otherwise the "when to choose" value decides. With 0 at a phase start, a
      // getSameOrDifferent of 1 passes the phase's count to setMenuItemEnabled and any other value
      // opens the per-performer dialog; mid-phase, the turn starts directly. With 1, only a
      // non-first performer under getSameOrDifferent 1 starts directly, and every other case
      // disables item 1.
      switch (pendingIndex) {
      case 0:
        if (phase != 1 && phase != 2 && songIndex == 0 && participantIndex == 0) {
          if (appContent.getSameOrDifferent() == 1) {
            if (phase == 3) {
              setMenuItemEnabled(appContent.getRaceCount(), false);
            } else {
              setMenuItemEnabled(appContent.getFinalCount(), false);
            }
          } else {
            if (phase == 3) {
              showSongSelectionDialog(appContent.getRaceCount());
            } else
              showSongSelectionDialog(appContent.getFinalCount());
          }
        } else {
          initKaraokePlayer(true);
          canStartPlayback();
        }
        break;
      case 1:
        if (appContent.getSameOrDifferent() == 1) {
          if (participantIndex == 0) {
            setMenuItemEnabled(1, false);
          } else {
            initKaraokePlayer(true);

            canStartPlayback();
          }
        } else {
          setMenuItemEnabled(1, false);
        }
        break;
      }
    }
  }

  @Override
  public final void onSegmentsReady(Boolean allEnabled) {
    super.onSegmentsReady(allEnabled);
    // The controller's score is cleared only when state is not 1 and both the analyzer and the
    // song exist.
    if ((state != 1) && (analyzer != null) && (song != null)) {
      levelController.clearScore();
    }
  }

  @Override
  public final void onParticipantsChanged(ArrayList<Contestant> participants) {
    // The list is stored and handed to the controller before the refresh is posted to the UI
    // thread.
    this.participants = participants;
    levelController.setContestants(participants);
    levelController.enableContestDialog();
    runOnUiThread(new FestivalRefreshRunnable(this));
  }

  @Override
  public final void onNoPassers() {
    // Background tasks are cancelled before the activity closes.
    cancelTasks();
    finish();
  }

  @Override
  public final void onRefresh() {
    // The selector calls this from its background check: the new song is loaded and the turn
    // started on the UI thread.
    runOnUiThread(new FestivalSelectorRefreshRunnable());
  }

  @Override
  public final void onTogglePlay() {
    super.onTogglePlay();
  }

  @Override
  public final void onAdClosed() {
    super.onAdClosed();
    levelController.showInfoDialog();
  }

  @Override
  public final void onProceed() {
    super.onProceed();
    levelController.nextContestant();
  }

  //*****************//
  // IMPLEMENTATIONS //
  //**************//
  @Override
  public final void onContestantsChanged(ArrayList<Contestant> participants) {
    String msg = "aggiorno lista partecipanti: " + participants.size();
    // Unlike onParticipantsChanged, the controller is not updated here; it gets the list the next
    // time cancelSelector rebuilds it.
    this.participants = participants;
  }

  //------------Downloader interface-------------//

  @Override
  public final void onUpdate() {
    // The controller is null when onCreate did not load the competition, hence the check.
    if (levelController != null)
      levelController.cancelContestDialog();
    super.onUpdate();
  }

  @Override
  public final void onReset() {
    android.support.v7.app.AppUtils.showMessage(this, "File non ancora scaricato.");
    if (levelController != null)
      levelController.cancelContestDialog();
    // Shows a choice to download the song or change it, after the message.
    DialogUtils.showDownloadOrChangeDialog(song, this);
  }

  @Override
  public final void onSuccess() {
    // the downloaded song is loaded into the player, then the turn goes on
    super.onSuccess();
    // levelController is used without a null check, so this path assumes onCreate finished
    // loading.
    levelController.enableContestDialog();
    canStartPlayback();
  }

  @Override
  public final void onFailure() {
    android.support.v7.app.AppUtils.showMessage(this, "Errore durante il download");
    DialogUtils.showDownloadOrChangeDialog(song, this);
  }

  //------------Preview interface-------------//

  /** The preview kept its transpose and tempo with the song, which is loaded again with them. */
  @Override
  public final void onBrano(Brano brano) {
    // Calls the base onSuccess directly, not this class's override, so the contest dialog is not
    // re-enabled and playback is not started here.
    super.onSuccess();
  }

  @Override
  public final void exitScreen() {
    // Leaving the preview re-enables selector item 1.
    setMenuItemEnabled(1, true);
  }

  @Override
  protected final void onSegmentChanged() {
    super.onSegmentChanged();
  }

  @Override
  protected final void onSetupComplete() {
    HelpManager.showHelp(this, "aiuto_festival", Boolean.valueOf(false));
  }

  @Override
  public final void onSelected(int button) {
    // so nothing for festival.
  }

  @Override
  public final void onDismiss() {
    // so nothing for festival.
  }

  @Override
  protected final void onRecordingStarted() {
    if (levelController != null) {
      // The four lines come from the controller's current contestant, song and ranking; an
      // out-of-range index in any of them leaves an empty status text instead.
      try {
        final String[] msg = {"concorrente: " + levelController.getCurrentContestant().getName(),
            "canta: " + levelController.getCurrentSong().getTitle(),
            "punteggio: " + levelController.getRanking().getScore(participantIndex),
            levelController.getCurrentContestant().getName() + ", "
                + levelController.getCurrentSong().getTitle()};
        postMessages(msg);
      } catch (IndexOutOfBoundsException ioobe) {
        setStatusText("");
      }
    }
  }

  @Override
  public final void onSelectionReady(int phase, ArrayList<Contestant> participants) {
    // Stores the chosen list, saves the cursor with it and then tries to start, the same steps as
    // a mid-phase turn.
    onContestantsChanged(participants);
    initKaraokePlayer(true);
    canStartPlayback();
  }

  final class FestivalSelectorRefreshRunnable implements Runnable {
    @Override
    public final void run() {
      // FestivalActivity.super runs the base onRefresh, not the override here, which would only
      // post this runnable again; playback then starts after the refresh.
      FestivalActivity.super.onRefresh();
      canStartPlayback();
    }
  }
}
