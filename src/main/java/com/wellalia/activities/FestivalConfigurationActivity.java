/*
 * Runs the start screen for setting up and resuming a singing competition: buttons open the
 * participant, song and sharing screens, and dialogs take the user through entering competitors,
 * configuring the race and choosing songs. A race is identified by currentFestivalId, which is -1
 * when none exists. createFestival inserts the race row and records it as the single current race,
 * and later steps read and write rows for that id through four DAOs, each opened and closed around
 * its use. The race's stored state drives the flow: showFestivalConfigDialog writes 2,
 * startFestival writes 4 and launchFestival writes 5 before handing the id to FestivalActivity.
 * resumeFromState and onActivityResult map a stored state back to the step to reopen, while file
 * picks, zip imports and activity results feed songs into the chooser held in songChooser.
 */
package com.wellalia.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellalia.auditionjury.Auditions;
import com.wellalia.auditionjury.R;
import com.wellalia.controlAdapters.BaseDialog;
import com.wellalia.controlAdapters.DefaultExpandableListView;
import com.wellalia.controlAdapters.NumberSpinnerListener;
import com.wellalia.controlAdapters.ParticipantBraniDialog;
import com.wellalia.controlAdapters.ParticipantDialogCallback;
import com.wellalia.controlAdapters.PerformerListAdapter;
import com.wellalia.controlAdapters.RadioScrollListener;
import com.wellalia.controlAdapters.SongExpandableListView;
import com.wellalia.database.CompetitionDao;
import com.wellalia.database.ContestantChoiceDao;
import com.wellalia.database.ContestantDao;
import com.wellalia.database.CurrentCompetitionDao;
import com.wellalia.database.FestivalUtils;
import com.wellalia.database.PackageRegistry;
import com.wellalia.database.PackagesLoadedListener;
import com.wellalia.database.PerformerListLoader;
import com.wellalia.fragments.brani.BranoImporter;
import com.wellalia.fragments.brani.SongsActivity;
import com.wellalia.levels.Brano;
import com.wellalia.levels.Competition;
import com.wellalia.levels.CompetitionHost;
import com.wellalia.levels.Contestant;
import com.wellalia.pro.AnalysisParams;
import com.wellalia.pro.DialogCallback;
import com.wellalia.pro.HelpManager;
import com.wellalia.pro.PreferencesLoader;
import com.wellalia.pro.PurchaseState;
import com.wellalia.tasks.ScanDirTask;
import com.wellalia.tasks.SelectionListener;
import com.wellalia.tasks.TrackSelectionTask;
import com.wellalia.utils.AuditionFiles;
import com.wellalia.utils.BillingCallbacks;
import com.wellalia.utils.BillingManager;
import com.wellalia.utils.DialogUtils;
import com.wellalia.utils.EmailSender;
import com.wellalia.utils.FileChooserDialog;
import com.wellalia.utils.FileSelectionListener;
import com.wellalia.utils.FontUtils;
import com.wellalia.utils.SoundPlayer;
import com.wellalia.utils.Unzipper;
import com.wellalia.utils.tooltip.HelpTooltips;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Callbacks from dialogs, package loading, track selection, the file chooser and billing all
 * arrive on this same instance through the interfaces listed here.
 */
public class FestivalConfigurationActivity extends Activity implements
        DialogCallback, PackagesLoadedListener, ParticipantDialogCallback,
        CompetitionHost, SelectionListener, FileSelectionListener, BillingCallbacks {

    /**
     * Static, so each onCreate replaces it with a manager bound to the newest instance; onDestroy
     * disposes it and onActivityResult forwards every result to it.
     */
    protected static BillingManager helper;

    protected static void logTap()
    {
        SoundPlayer.pauseLoop();
    }

    static final String logTag = FestivalConfigurationActivity.class.getSimpleName();

    /**
     * Static and shared by all instances: both file-browse entry points clear it, and
     * onFileSelected sets it when a directory is picked.
     */
    private static File selectedFolder;
    /**
     * Set by requestReset from any caller; consumed once by the next resetAndShow on any instance.
     */
    private static boolean resetPending = false;

    // Called by the configuration dialog's OK button listener
    static void applyDialogConfig(FestivalConfigurationActivity activity, RadioScrollListener scrollListener,
            NumberSpinnerListener spinnerListener) {
        // Argument order matters: the three radio modes become sameOrDifferent, choiceType and
        // whenChoose, and garaCount, finaleCount and audizCount become raceCount, finalCount and
        // auditionCount inside applyConfig.
        activity.applyConfig(scrollListener.getEqualMode(), scrollListener.getRandomMode(),
                scrollListener.getTimingMode(), spinnerListener.getGaraCount(),
                spinnerListener.getFinaleCount(), spinnerListener.getAudizCount());
    }

    static void showDownloadTips(FestivalConfigurationActivity activity) {
        android.support.v7.app.AppUtils.openUrl("karaoke-help.example/audition/consigli-per-scaricare-brani-karaoke", activity);
    }

    static void openMediaGallery(FestivalConfigurationActivity activity) {
        EmailSender.openMediaGallery(activity);
    }

    static void openFileChooser(FestivalConfigurationActivity activity) {
        BranoImporter.scanStorage(activity, activity);
    }

    public static void requestReset()
    {
        resetPending = true;
    }

    /**
     * The reset runs only if requestReset was called since the last reset, and the flag is cleared
     * afterwards so a later call does not wipe the race again. showParticipantsDialog then creates
     * a new race row if currentFestivalId is -1.
     */
    final void resetAndShow()
    {
        SoundPlayer.pauseLoop();
        if(resetPending)
        {
            resetFestival();
            resetPending = false;
        }
        showParticipantsDialog();
    }

    /**
     * If the temp directory cannot be created, tmpDirectory and unzipper both stay null, so the
     * error message is shown instead of a scan. Otherwise ScanDirTask gets the temp directory
     * together with an Unzipper built for the archive path, and the destination passed to the
     * Unzipper has a trailing slash appended.
     */
    private void importZip(String path) {
        File tmpDirectory = null;
        Unzipper unzipper = null;
        try {
            tmpDirectory = AuditionFiles.getTmpDirectoryCreated();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(tmpDirectory != null) {
            unzipper = new Unzipper(path, tmpDirectory.getAbsolutePath() + "/");
        }

        if (unzipper != null) {
            new ScanDirTask(this, tmpDirectory, unzipper).execute();
        } else {
            android.support.v7.app.AppUtils.showMessage(this, "Errore nell'estrarre i file");
        }
    }

    /**
     * Starts the waiting loop sound only when the wait-sounds preference is on and the activity is
     * not flagged as restarted; onPause, onDestroy and the navigation methods pause it again.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        FontUtils.applyFont(this, FontUtils.defaultFontId);
        if(!restarted) {
            if (PreferencesLoader.loadWaitSounds(preferences)) {
                SoundPlayer.playLoop(this);
            }
        }
        super.onPostCreate(savedInstanceState);

    }

    /**
     * Picks the full theme when PurchaseState.canUseFestival() is true and the base theme
     * otherwise. onCreate calls it before super.onCreate and setContentView so the theme applies
     * to the inflated layout, and onBillingReady calls it again after purchases are reloaded.
     */
    private void applyTheme()
    {
        themeId = PurchaseState.canUseFestival() ? AnalysisParams.fullThemeId : AnalysisParams.baseThemeId;
        setTheme(themeId);
    }

    /**
     * Participants of the current race, replaced wholesale by resetFestival and loadCompetitors;
     * the position arguments used elsewhere are indexes into this list.
     */
    protected ArrayList<Contestant> competitors;
    /**
     * Songs that clearSongsForCompetitor and resetAllSongs assign to competitors; resetFestival
     * sets it to an empty list.
     */
    protected ArrayList<Brano> songs;
    /**
     * Stored performers, filled once in onCreate and shown as the second group of the participants
     * dialog.
     */
    protected ArrayList<Contestant> guestCompetitors;

    /**
     * Settings of the current race. It is null after resetFestival until loadFestivalConfig or
     * isFestivalReady rebuilds it for currentFestivalId.
     */
    protected com.google.android.gms.games.appcontent.CompetitionRow config;

    private CompetitionDao festivalDao;

    private ContestantDao entryDao;

    private ContestantChoiceDao participantDao;

    /**
     * Holds the current-race row; createFestival empties the table before inserting, so only the
     * new id remains.
     */
    private CurrentCompetitionDao garaDao;

    private View challengeButton;
    private View auditionButton;
    ExpandableListAdapter participantsAdapter;

    BaseDialog participantsDialog;


    /**
     * Reused by hasStoredConfig, which closes it right after counting the rows.
     */
    private Cursor cursor;

    /**
     * The chooser built most recently by showSongChooser. File picks and activity results import
     * songs into it, and it is null until a chooser has been shown.
     */
    private SongExpandableListView songChooser;

    /**
     * -1 means no race row exists yet; showParticipantsDialog creates one on demand.
     */
    protected long currentFestivalId = -1L;
    int themeId;

    /**
     * When true, onCreate only sets the layout and onPostCreate skips the loop sound.
     */
    protected boolean restarted = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        android.support.v7.app.AppUtils.hideTitle(this);
        applyTheme();

        preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Loads every preference into PreferencesLoader before any screen logic reads it.
        PreferencesLoader.loadAll(preferences);

        // Creates the help rows that first-time helps and tooltip tours check.
        HelpManager helpManager = new HelpManager(this);
        helpManager.verifyAll();
        helpManager.close();

        if (!restarted) {

            Uri uriData = getIntent().getData();

            // A .zip given as intent data is imported after the screen below is set up.
            {

                // Titles are added in the same order as the lists in showParticipantsDialog:
                // picked competitors first, then stored performers.
                groupTitles.add(getString(R.string.gia_scelti));
                groupTitles.add(getString(R.string.in_memoria));

                competitors = new ArrayList<>();
                guestCompetitors = new ArrayList<>();

                entryDao = new ContestantDao(this);
                festivalDao = new CompetitionDao(this);
                participantDao = new ContestantChoiceDao(this);

                FestivalUtils.loadPerformers(this, guestCompetitors);

                // super.onCreate runs after the DAOs and lists exist but before setContentView,
                // and the findViewById calls below need that layout to be set first.
                super.onCreate(savedInstanceState);

                setContentView(R.layout.start_layout);

                LayoutInflater inflater = this.getLayoutInflater();
                LinearLayout progressContainer = findViewById(R.id.ProgressSpace);
                // The progress view is inflated hidden and exposed through getProgressView.
                progressView = inflater
                        .inflate(R.layout.progressyaapt, null);
                progressView.setVisibility(View.INVISIBLE);
                progressContainer.addView(progressView);

                challengeButton = findViewById(R.id.ButtonSfida);
                challengeButton.setOnClickListener(new HelpClickListener(this));

                auditionButton = findViewById(R.id.ButtonAudition);
                auditionButton.setOnClickListener(new ConfigActionOneListener(this));

                findViewById(R.id.ButtonGestioneBrani)
                        .setOnClickListener(new ConfigOptionsClickListener(this));

                findViewById(R.id.ButtonCantolibero)
                        .setOnClickListener(new ConfigActionTwoListener(this));

                findViewById(R.id.ButtonShareApp)
                        .setOnClickListener(new ConfigActionThreeListener(this));

                findViewById(R.id.ButtonAltroMenu)
                        .setOnClickListener(new OtherFunctionsClickListener(this));

            }
            if (uriData != null) {
                importZip(uriData.getPath());
            }

        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.start_layout);
        }

        // Runs in both branches: it starts loading the song packages and shows a progress dialog
        // while they are not ready.
        showUpdateProgress(this);

        // A new billing manager bound to this instance replaces the one held in the static field.
        helper= new BillingManager(this, this);

        // A nonzero code from this call makes the same class build a dialog for that code, which
        // is then shown; a code of zero shows nothing.
        int gsncode = com.google.android.gms.common.c
                .a(this);
        if(gsncode != 0)
        {
            Dialog dialog = com.google.android.gms.common.c
                    .a(gsncode, this);
            dialog.show();
        }

    }

    @Override
    protected void onResume() {
        // Runs at most one action queued in Auditions: 1 opens the storage file chooser, 2 opens
        // the download-tips page, 3 calls openSongsActivity and 4 calls openCantoLibero; any other
        // value does nothing. Clearing it afterwards keeps the action from repeating on the next
        // resume.
        switch (Auditions.getPendingAction()) {
            case 1:
                browseFiles(this, this);
                break;
            case 2:
                android.support.v7.app.AppUtils.openUrl("karaoke-help.example/audition/consigli-per-scaricare-brani-karaoke", this);
                break;
            case 3:
                openSongsActivity();
                break;
            case 4:
                openCantoLibero();
                break;
            default:
                break;
        }
        Auditions.clearPendingAction();
        super.onResume();
    }

    public static void doNothing() {
    }

    /**
     * Pauses the loop sound, then hands the sharing title and text to EmailSender, with null as
     * the last argument.
     */
    protected final void shareAudition()
    {
        SoundPlayer.pauseLoop();

        EmailSender.send(this, getString(R.string.titolo_intent_sharing_audition),
                getString(R.string.testo_intent_sharing_audition), null);
    }

    private View progressView;

    protected final void openCantoLibero()
    {
        SoundPlayer.pauseLoop();
        Intent i = new Intent(this, CantoLiberoNoSecondsActivity.class);
        startActivity(i);
    }

    /**
     * Started for result with request code 891; a result code of 892 makes onActivityResult open
     * it again.
     */
    protected final void openSongsActivity()
    {
        SoundPlayer.pauseLoop();

        Intent i = new Intent(this, SongsActivity.class);
        startActivityForResult(i, 891);
    }

    public static ProgressDialog progressDialog;

    /**
     * The indeterminate dialog appears only when loading has not finished or has produced no
     * packages. It is kept in the public static progressDialog field, so it can be reached without
     * this instance.
     */
    public static void showUpdateProgress(Context context) {

        PackageRegistry.loadAll(context);
        if (!(PackageRegistry.loadStatus == AsyncTask.Status.FINISHED && PackageRegistry.packages != null)) {
            progressDialog = ProgressDialog
                    .show(context, context.getString(R.string.aggiorno_archivio_brani),
                            context.getString(R.string.per_favore_attendi), true);
        }
    }

    public final View getProgressView() { return progressView; }

    /**
     * If participants are stored for the current race, they are loaded and the participants dialog
     * reopens. Otherwise the user is told and a new race is created, which also shows the
     * participants dialog.
     */
    public final void restoreOrCreate()
    {
        SoundPlayer.pauseLoop();

        if(hasStoredConfig())
        {
            loadCompetitors();
            showParticipantsDialog();
        } else {
            android.support.v7.app.AppUtils.showMessage(this, "Errore nel recuperare configurazioni, creo nuova gara.");
            currentFestivalId = -1;
            createNewFestival();
        }
    }

    public final void clearCurrentId() {
        resetFestival();
        currentFestivalId = -1L;
    }

    @Override
    protected void onDestroy() {

        if(festivalDao != null) {
            festivalDao.close();
        }
        if(participantDao != null) {
            participantDao.close();
        }
        if(garaDao != null) {
            garaDao.close();
        }
        if(entryDao != null) {
            entryDao.close();
        }
        SoundPlayer.pauseLoop();

        if (helper != null) {
            helper.disposeHelper();
        }

        super.onDestroy();

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Rebuilds config from the database for currentFestivalId, so whatever the old config object
     * held is replaced. The race counts as ready only when config.load returns 3, and the DAO is
     * closed on both paths.
     */
    private boolean isFestivalReady()
    {
        loadFestivalConfig();
        festivalDao.open();
        boolean isReady = 3 == config.load(festivalDao);
        if(isReady)
        {
            festivalDao.close();
            return true;
        } else {
            festivalDao.close();
            return false;
        }

    }

    /**
     * Maps a stored state to a resume step. State 4 reloads the participants and, if the config is
     * ready, runs song selection again through startFestival. State 5 launches at once with
     * launchFestival(false), which keeps the phase. States 1, 2 and 3, and anything above 5,
     * reopen through restoreOrCreate, and each failure path falls back to a new race.
     */
    final void resumeFromState(final int stato)
    {
        if(stato > 2) {
            if (stato == 4) {
                SoundPlayer.pauseLoop();

                if(hasStoredConfig())
                {
                    loadCompetitors();

                    if(isFestivalReady()) {

                        startFestival(); //resume

                    } else {
                        android.support.v7.app.AppUtils.showMessage(this, "Errore nel recuperare configurazioni, creo nuova gara.");
                        currentFestivalId = -1;
                        createNewFestival();
                    }

                } else {
                    android.support.v7.app.AppUtils.showMessage(this, "Errore nel recuperare configurazioni, creo nuova gara.");
                    currentFestivalId = -1;
                    createNewFestival();
                }
            } else if (stato == 5) {
                launchFestival(false);
            } else {
                restoreOrCreate();
            }
        } else {
            restoreOrCreate();
        }
    }

    void showResumeDialog(final int state) {
        // One listener carrying the stored state serves both the yes and the no button.
        final FestivalDialogClickListener listener = new FestivalDialogClickListener(this, state);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.ci_sono_partite_sospese_riprendere).setPositiveButton(
                R.string.si_a_domanda,
                listener).setNegativeButton(R.string.no_a_domanda, listener);

        Dialog d = builder.create();
        FontUtils.applyFont(d, FontUtils.defaultFontId);
        d.show();
    }

    /**
     * Creates the DAO if needed, then counts the participant-choice rows stored for
     * currentFestivalId; one or more rows means true.
     */
    private boolean hasStoredConfig() {
        if (participantDao == null) {
            participantDao = new ContestantChoiceDao(this);
        }
        participantDao.open();

        cursor = participantDao
                .queryByGara(currentFestivalId);
        int numPartecipanti = cursor.getCount();
        cursor.close();

        if (numPartecipanti > 0) {
            participantDao.close();
            return true;
        } else {
            participantDao.close();
            return false;
        }
    }

    /**
     * Replaces competitors with the performers stored for currentFestivalId.
     */
    private boolean loadCompetitors() {

        competitors = new PerformerListLoader(this, currentFestivalId)
                .getPerformers();
        return true;
    }

    /**
     * The order matters: resetFestival clears the old id and lists, createFestival inserts a new
     * row, and the dialog then shows for that new id.
     */
    private void createNewFestival() {
        resetFestival();
        createFestival();
        showParticipantsDialog();

    }

    /**
     * Inserts a race row with state 1 and takes its generated id. The current-race table is then
     * emptied and given only this id, so getFestivalState and onActivityResult see a single
     * current race.
     */
    protected final void createFestival() {
        if (festivalDao == null) {
            festivalDao = new CompetitionDao(this);
        }
        festivalDao.open();
        currentFestivalId = festivalDao
                .insert(1);
        festivalState = 1;
        festivalDao.close();

        if (garaDao == null) {
            garaDao = new CurrentCompetitionDao(this);
        }
        garaDao.open();
        garaDao.deleteAll();
        garaDao.insert(currentFestivalId);
        garaDao.close();
    }

    /**
     * Last known race state: createFestival sets it to 1, and onActivityResult reads it from the
     * "stato" column when resuming a chosen race.
     */
    private int festivalState = 1;

    /**
     * Returns the "stato_gara" value of the first current-race row, or -1 when the table is empty.
     */
    protected final int getFestivalState() {

        int stateNew = -1;
        if (garaDao == null) {
            garaDao = new CurrentCompetitionDao(this);
        }
        garaDao.open();
        Cursor cursor = garaDao.queryAll();
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                stateNew = cursor.getInt(cursor
                        .getColumnIndex("stato_gara"));
            }
        }
        cursor.close();
        garaDao.close();
        return stateNew;
    }

    /**
     * Clears the stored races through FestivalUtils, then empties the in-memory lists, config and
     * id; it does not close any DAO.
     */
    protected final void resetFestival() {

        FestivalUtils.clearRaces(this);

        competitors = new ArrayList<>();
        songs = new ArrayList<>();
        config = null;
        currentFestivalId = -1L;

    }

    /**
     * A stored phase of 0 is written as phase 1. For example, getPhase() == 0 resets each competitor's
     * songs at phase 1, and getPhase() == 2 at phase 2.
     */
    private void clearSongsForCompetitors() {
        // config must be non-null whenever competitors is non-empty, because getPhase is called
        // once per competitor; with an empty list nothing is read.
        for (Contestant contestant : competitors) {
            int stato = config.getPhase();
            if (stato == 0) {
                stato = 1;
            }

            contestant.clearStage(stato, currentFestivalId, this);

        }
    }

    /**
     * Only delegates to the superclass, so fields such as currentFestivalId are not carried across
     * a recreation.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        SoundPlayer.pauseLoop();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // The item ids 0, 1 and 2 also serve as the order, and onOptionsItemSelected matches on
        // them.
        menu.add(0, 0, 0, R.string.scan_folder);
        menu.add(0, 1, 1, "Analizza File");
        menu.add(0, 2, 2, R.string.esci_string);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // 0 opens the chooser with its last argument set to true, 1 opens it with false through
        // browseLocalFiles, and 2 finishes the activity; the superclass result is returned in
        // every case.
        switch (item.getItemId()) {

            case 0:
                browseFiles(this, this);
                break;

            case 1:
                browseLocalFiles();
                break;

            case 2:
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Clears selectedFolder and routes the pick to a FileSelectedListener instead of to this
     * activity's onFileSelected.
     */
    public final void browseLocalFiles() {
        selectedFolder = null;
        FileSelectedListener listener = new FileSelectedListener(this);
        new FileChooserDialog(
                this, listener, Environment.getExternalStorageDirectory().getAbsolutePath(), false
        );
    }

    /**
     * Static, so onResume, onSelected and the options menu can send picks to any
     * FileSelectionListener; this activity passes itself, and the pick lands in onFileSelected.
     */
    public static void browseFiles(Context context, FileSelectionListener listener) {

        selectedFolder = null;

        new FileChooserDialog(context,
                listener, Environment.getExternalStorageDirectory().getAbsolutePath(), true
        );

    }


    /**
     * When config is null it is loaded, and a second load follows if the race is not ready. Each
     * radio group then checks the child whose index equals the stored value, so a getChoiceType()
     * of 1 checks the second button. Each spinner selects the count minus one, so an audition
     * count of 3 selects item index 2.
     */
    public final void showFestivalConfigDialog() {
        if (config == null) {
            if(!isFestivalReady()) {
                loadFestivalConfig();
            }
        }

        // State 2 is written as soon as the dialog opens, before OK is pressed, so a race left
        // here is offered for resume with state 2.
        FestivalUtils.updateCurrentRaceState(2, this, config, -1);
        final Dialog dialog = new Dialog(this,
                R.style.WhiteCustomDialogTheme);
        dialog.setContentView(R.layout.dialog_configure_sfida);

        final ScrollView scroll = dialog.findViewById(R.id.scrollConfigDialog);
        final RadioGroup oraInGaraGroup = dialog.findViewById(R.id.radioGroupOraInGara);
        dialog.findViewById(R.id.textConfAdessoInGara);

        // Receives the third radio group and the scroll view, and records the three modes that
        // applyDialogConfig reads later.
        final RadioScrollListener scrollListener = new RadioScrollListener(oraInGaraGroup, scroll);
        // All three spinners share this listener; applyDialogConfig reads its three counts back.
        NumberSpinnerListener listener = new NumberSpinnerListener();

        final RadioGroup modeGroup = dialog.findViewById(R.id.radioGroupDiversiUguali);
        modeGroup.setOnCheckedChangeListener(scrollListener);
        ((RadioButton) modeGroup.getChildAt(config.getSameOrDifferent()))
                .setChecked(true);

        final RadioGroup randomGroup = dialog.findViewById(R.id.radioGroupRandomManuale);
        randomGroup.setOnCheckedChangeListener(scrollListener);
        ((RadioButton) randomGroup.getChildAt(config.getChoiceType()))
                .setChecked(true);

        oraInGaraGroup.setOnCheckedChangeListener(scrollListener);
        ((RadioButton) oraInGaraGroup.getChildAt(config.getWhenChoose())).setChecked(true);

        final Spinner auditionsSpinner = dialog
                .findViewById(R.id.spinnerNBAudiz);
        final Spinner eliminationsSpinner = dialog
                .findViewById(R.id.spinnerNBGara);
        final Spinner finalsSpinner = dialog
                .findViewById(R.id.spinnerNBFinale);
        final ArrayAdapter<String> auditionsAdapter = new ArrayAdapter<>(
                this, R.layout.my_spinner,
                CompetitionDao.AUDITION_COUNT_OPTIONS);
        final ArrayAdapter<String> eliminationsAdapter = new ArrayAdapter<>(
                this, R.layout.my_spinner,
                CompetitionDao.GARA_COUNT_OPTIONS);
        final ArrayAdapter<String> finalsAdapter = new ArrayAdapter<>(
                this, R.layout.my_spinner,
                CompetitionDao.FINALE_COUNT_OPTIONS);
        auditionsAdapter
                .setDropDownViewResource(R.layout.my_spinner);
        auditionsSpinner.setAdapter(auditionsAdapter);

        auditionsSpinner.setOnItemSelectedListener(listener);
        auditionsSpinner.setSelection(config.getAuditionCount() - 1);

        eliminationsAdapter
                .setDropDownViewResource(R.layout.my_spinner);
        eliminationsSpinner.setAdapter(eliminationsAdapter);
        eliminationsSpinner.setOnItemSelectedListener(listener);
        eliminationsSpinner.setSelection(config.getRaceCount() - 1);

        finalsAdapter
                .setDropDownViewResource(R.layout.my_spinner);
        finalsSpinner.setAdapter(finalsAdapter);
        finalsSpinner.setSelection(config.getFinalCount() - 1);
        finalsSpinner.setOnItemSelectedListener(listener);
        Button buttonOk = dialog.findViewById(R.id.ButtonOkConfigGara);

        // The OK listener gets both listeners and the dialog, which lets applyDialogConfig read
        // the chosen values.
        buttonOk.setOnClickListener(new StartRandomClickListener(this,
                scrollListener, listener, dialog));

        dialog.setOnKeyListener(new BackKeyDialogListener(this, dialog));

        FontUtils.applyFont(dialog, FontUtils.defaultFontId);

        dialog.show();
    }

    /**
     * Builds config for currentFestivalId without calling load; isFestivalReady does that with the
     * competition DAO.
     */
    protected final void loadFestivalConfig() {

        config = new com.google.android.gms
                .games.appcontent.CompetitionRow(currentFestivalId,
                this);

    }

    /**
     * config must be set before this call.
     */
    protected final void saveConfig() {
        config.save();
    }

    protected final void startFestival()
    {
        // State 4 is written before songs are chosen, and resumeFromState uses it to run selection
        // again.
        FestivalUtils.updateCurrentRaceState(4, this, this.config, -1);

        // getChoiceType() is the index checked in the random/manual radio group. 1 runs automatic track
        // selection for every competitor, with the getSameOrDifferent() flag and getAuditionCount() as the count. 0 leaves the
        // choice to the user. Any other value does nothing past the state update.
        if (config.getChoiceType() == 1) {
            // Current-phase picks are cleared first, so the automatic task assigns songs to empty
            // lists.
            clearSongsForCompetitors();
            if (config.getSameOrDifferent() == 1) {
                // The task reports back through onSelectionReady, which opens the per-participant
                // dialog.
                new TrackSelectionTask(currentFestivalId, true, config.getAuditionCount(),
                        1, competitors, this).execute();
            } else {
                new TrackSelectionTask(currentFestivalId, false, config.getAuditionCount(),
                        1, competitors, this).execute();
            }
        } else if (config.getChoiceType() == 0) {
            // With manual selection, getWhenChoose() == 1 skips song choice and launches at once. When
            // getSameOrDifferent() == 1, one chooser serves everyone; otherwise each participant chooses in the
            // per-participant dialog.
            if (config.getWhenChoose() == 0) {
                if (config.getSameOrDifferent() == 1) {
                    showSongChooser(-1, null);
                } else {
                    openSongSelection(1);
                }
            } else if (config.getWhenChoose() == 1) {
                launchFestival(true);
            }

        }
    }

    public final void launchFestival(boolean newGame)
    {
        DialogUtils.showProgressOnUi(this, "Preparo Gara", "Attendere prego...");
        // A new game, or a race still at phase 0, is written with state 5 and phase 1.
        if(newGame || (config != null && config.getPhase() == 0)) {

            FestivalUtils.updateCurrentRaceState(5, this, config, 1);

        } else {

            // resuming a race already past its first phase: update the state but not the phase
            FestivalUtils.updateCurrentRaceState(5, this, config, -1);

        }
        SoundPlayer.pauseLoop();

        // The race id is the only extra that FestivalActivity receives.
        Intent intent = new Intent(this, FestivalActivity.class);
        intent.putExtra("com.wellalia.auditions.curr_gara_id",
                currentFestivalId);

        startActivity(intent);
    }

    /**
     * The int is passed as the second argument of ParticipantBraniDialog; startFestival passes 1,
     * and onSelectionReady passes the position it receives.
     */
    private void openSongSelection(int stato) {
        new ParticipantBraniDialog(this, stato,
                config, competitors);
    }

    protected final void showAbout() {
        EmailSender.openMediaGallery(this);
    }


    /**
     * A position of -1 builds one chooser that is not tied to a contestant, the path used when
     * everyone gets the same songs. Any other position builds the chooser for
     * competitors.get(position), so it must be a valid index. Both choosers are given
     * config.getAuditionCount(), and the chooser is kept in songChooser so imported songs reach
     * it.
     */
    public final void showSongChooser(final int position, final PerformerListAdapter selectionAdapter) {
        final Dialog dialog = new Dialog(this,
                R.style.WhiteCustomDialogTheme);
        dialog.setContentView(R.layout.dialog_scelta_brani);

        final LinearLayout braniExpandableParent = dialog.findViewById(R.id.braniInPackageExpandableList);

        final TextView numeroBrani = dialog.findViewById(R.id.TextSceltaBraniNumBrani);
        final Button fine = dialog.findViewById(R.id.ButtonFinisceSceltaBrano);

        final Button mediaGalleryButton = dialog.findViewById(R.id.ButtonSceltaBranoMediaGallery);
        final Button fileButton = dialog.findViewById(R.id.ButtonSceltaBranoDaFile);
        final Button ytButton = dialog.findViewById(R.id.ButtonSceltaBranoYT);
        if (position == -1) {

            songChooser = new SongExpandableListView(this, 1,
                    config.getAuditionCount(),
                    numeroBrani, fine);

        } else {

            songChooser = new SongExpandableListView(this, 1,
                    config.getAuditionCount(),
                    numeroBrani, fine, competitors.get(position), -1, false);

        }

        // The confirm listener gets the same position, chooser, dialog and adapter; startFestival
        // passes a null adapter with position -1.
        fine.setOnClickListener(new ConfirmSelectionClickListener
                (this, position, songChooser, dialog, selectionAdapter));

        mediaGalleryButton.setOnClickListener(new CallbackClickListener(this));

        ytButton.setOnClickListener(new StopClickListener(this));

        fileButton.setOnClickListener(new ResetClickListener(this));

        braniExpandableParent.addView(songChooser);

        FontUtils.applyFont(dialog, FontUtils.defaultFontId);

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Dispatch: a result code of 892 reopens the song manager whatever the request was;
        // request 889 with result 890 decides which race to show; any other request goes to
        // BranoImporter with the current chooser. The billing manager sees every result last.
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == 892) {
            openSongsActivity();

        } else if (requestCode == 889) {
            if (resultCode == 890) {
                if (intent == null) {
                    // With no data, the participants dialog opens for the current race.
                    resetAndShow();
                } else {
                    int startNew = intent.getIntExtra("crea_nuovo_festival", -1);
                    int resume = intent.getIntExtra("riprendi_festival", -1);

                    // A present crea_nuovo_festival extra takes priority over resuming.
                    if (startNew != -1) {
                        resetAndShow();

                    } else {
                        if (resume != -1) {
                            // festivalId is a field: when riprendi_festival is absent, it is
                            // cleared so an earlier result's value is not reused.
                            festivalId = intent.getLongExtra("festival_da_riprendere_id", -1L);
                        } else {
                            festivalId = -1L;
                        }
                        // A resume request that came without an id falls back to the participants
                        // dialog.
                        if (resume != -1 && festivalId == -1L) {
                            resetAndShow();
                        } else {

                            if (garaDao == null) {
                                garaDao = new CurrentCompetitionDao(this);
                            }
                            garaDao.open();

                            if (festivalId != -1L) {

                                // For example, resuming race 42 clears the in-memory race, sets
                                // the id to 42 and records 42 in the current-race table before its
                                // state is read.
                                resetFestival();

                                currentFestivalId = festivalId;

                                garaDao.insert(festivalId);

                                garaDao.close();

                                if (festivalDao == null) {
                                    festivalDao = new CompetitionDao(this);
                                }
                                festivalDao.open();

                                Cursor cursorGara = festivalDao
                                        .queryById(currentFestivalId);

                                boolean itemWasCorrect = false;
                                // The state is read only if the row exists; a missing row falls
                                // through to resetAndShow.
                                if (cursorGara.getCount() > 0) {
                                    cursorGara.moveToNext();
                                    festivalState = cursorGara.getInt(cursorGara
                                            .getColumnIndex("stato"));

                                    itemWasCorrect = true;

                                }
                                cursorGara.close();
                                festivalDao.close();
                                if (itemWasCorrect) {

                                    // resetFestival above set config to null, so readiness is
                                    // always checked here. A race that is not ready reloads its
                                    // config and reopens the participants dialog; a ready race
                                    // resumes from its stored state.
                                    if (config == null && !isFestivalReady()) {
                                        loadFestivalConfig();
                                        resetAndShow();
                                    } else {
                                        resumeFromState(festivalState);
                                    }

                                } else {
                                    resetAndShow();
                                }

                            } else {

                                // With no race id given, the current-race row decides what
                                // happens, and an empty table leads to nothing.
                                Cursor cursor = FestivalUtils.getRacesCursor(garaDao, this);

                                if (cursor.getCount() == 0) {
                                    cursor.close();
                                    garaDao.close();
                                } else {
                                    if (cursor.moveToNext()) {
                                        currentFestivalId = FestivalUtils.getRaceId(cursor);
                                        int stato = FestivalUtils.getRaceState(cursor);

                                        switch (stato) {
                                            // State 1, whose config dialog was never opened, is
                                            // discarded instead of offered for resume.
                                            case 1: {
                                                resetFestival();

                                                currentFestivalId = -1L;

                                                cursor.close();
                                                garaDao.close();

                                                break;
                                            }
                                            // States 2 to 5 ask the user whether to resume,
                                            // passing the state to the dialog.
                                            case 2: {
                                                cursor.close();
                                                garaDao.close();

                                                showResumeDialog(stato);

                                                break;
                                            }
                                            case 3: {
                                                cursor.close();
                                                garaDao.close();

                                                showResumeDialog(stato);
                                                break;
                                            }
                                            case 4:
                                            {
                                                cursor.close();
                                                garaDao.close();

                                                showResumeDialog(stato);
                                                break;
                                            }
                                            case 5: {
                                                cursor.close();
                                                garaDao.close();

                                                showResumeDialog(stato);
                                                break;
                                            }
                                            // State 6 only closes the cursor and shows nothing.
                                            case 6: {
                                                cursor.close();
                                                break;
                                            }
                                            // Any state not listed starts a new race.
                                            default : {
                                                cursor.close();

                                                createNewFestival();
                                                break;
                                            }
                                        }
                                    } else {
                                        // A non-empty cursor that cannot advance also starts a new
                                        // race.
                                        cursor.close();
                                        createNewFestival();
                                    }

                                }

                            }
                        }
                    }

                }

            }

        } else {

            // Other request codes are treated as song imports, and the current songChooser
            // receives the result.
            BranoImporter.onActivityResultBrano(this, resultCode, requestCode, intent, songChooser);

        }

        if(helper != null) {

            helper.handleActivityResult(requestCode, resultCode, intent);

        }
    }

    /**
     * Clears this competitor's picks at the current phase, with 0 treated as 1, then assigns every
     * song in songs at stage 1; position must be an index into competitors.
     */
    protected final void clearSongsForCompetitor(int position) {
        Contestant contestant = competitors.get(position);

        int stato = config.getPhase();
        if (stato == 0) {
            stato = 1;
        }

        contestant.clearStage(stato, currentFestivalId, this);

        contestant = competitors.get(position);
        for (Brano brano : songs) {
            contestant.chooseSong(currentFestivalId, brano.getId(),
                    1, this);
        }
    }

    /**
     * Clears every competitor first, then gives each competitor every song in songs at stage 1;
     * with songs empty, only the clearing happens.
     */
    protected final void resetAllSongs() {
        clearSongsForCompetitors();

        for (Contestant contestant : competitors) {
            for (Brano brano : songs) {
                contestant.chooseSong(currentFestivalId, brano.getId(),
                        1, this);
            }
        }
    }


    private SharedPreferences preferences;

    /**
     * Builds a new dialog on each call, creating a race row first if none exists. Group 0 holds
     * competitors and starts expanded, and group 1 holds guestCompetitors; the adapter gets the
     * list objects that are current at this call.
     */
    public final void showParticipantsDialog() {

        if (currentFestivalId == -1L) {
            createFestival();
        }

        participantsDialog = new BaseDialog(this, (byte) 0);
        participantsDialog.setContentView(R.layout.dialog_partecipanti_sfida);

        final EditText editCompetitor = participantsDialog
                .findViewById(R.id.editTextAltroSfidante);
        final View addButton = participantsDialog
                .findViewById(R.id.ButtonAltroPartecipante);
        final com.wellalia.controlAdapters.DefaultExpandableListView competitorsExpandableList = new DefaultExpandableListView(
                this);
        final ArrayList<ArrayList<Contestant>> lists = new ArrayList<>();
        lists.add(competitors);
        lists.add(guestCompetitors);
        participantsAdapter = new PartecipantiExpandableAdapter(
                this, groupTitles, lists);

        competitorsExpandableList.setAdapter(participantsAdapter);
        competitorsExpandableList.setCacheColorHint(0);
        competitorsExpandableList
                .setOnChildClickListener(new ChildClickListener(
                        this, competitorsExpandableList));
        competitorsExpandableList.expandGroup(0);
        competitorsExpandableList
                .setOnGroupClickListener(new NoOpGroupClickListener());
        competitorsExpandableList.applyDefaultStyle();

        addButton.setOnClickListener(new AddSongClickListener(this,
                editCompetitor));

        final LinearLayout braniExpandableParent = participantsDialog
                .findViewById(R.id.partecipantiExpandableListLayout);

        braniExpandableParent.addView(competitorsExpandableList);

        final View confermaButton = participantsDialog
                .findViewById(R.id.ButtonFiniscePartecipante);
        confermaButton
                .setOnClickListener(new AddOrConfirmClickListener(
                        this, editCompetitor));

        participantsDialog
                .setOnKeyListener(new ExitKeyListener(
                        this));

        FontUtils.applyFont(participantsDialog,
                FontUtils.defaultFontId);

        participantsDialog.show();

    }

    protected final void saveFestivalData()
    {
        FestivalUtils.confirmQuitRace(this);
    }
    protected final void showHelpDialog() {
        DialogUtils.applyTo(helper, this);
    }

    /**
     * Id read from the last 889 result; it is set to -1 when that result carries no resume
     * request.
     */
    private long festivalId = -1L;

    /**
     * Filled in onCreate with two entries, in the same order as the dialog's lists.
     */
    private ArrayList<String> groupTitles = new ArrayList<>();

    @Override
    public final Competition getCompetition() {
        return null;
    }

    @Override
    public final void onMatchChanged(final com.google.android.gms.games.appcontent.CompetitionRow festival) {
    }

    /**
     * Returns whether FestivalUtils.isValidName accepted the text. Only a valid name is added to
     * competitors and stored for currentFestivalId; an invalid one shows a message instead.
     */
    public final boolean addCompetitorByName(String text) {
        final boolean validName = FestivalUtils.isValidName(text);
        if (!validName) {
            android.support.v7.app.AppUtils.showMessage(this,
                    getString(R.string.testo_non_corretto));
        } else {
            FestivalUtils.addPerformer(text, competitors, this, currentFestivalId);
        }

        return validName;
    }

    protected final void removeCompetitor(int position) {

        // Removes the competitor at this position from the list and from storage for the current
        // race.
        FestivalUtils.removePerformerAt(competitors, position, this, currentFestivalId);

    }

    @Override
    public final void onContestantsChanged(final ArrayList<Contestant> competitors) {
    }

    @Override
    public final void onNoPassers() {
        resetFestival();
        participantsDialog.cancel();
    }

    @Override
    public final void onFileSelected(File file) {

        // The name is checked first, so a directory whose name ends in .zip is handled as an
        // archive. Any other file that is not a directory is imported into songChooser.
        if (file.getName().endsWith(".zip")) {
            importZip(file.getAbsolutePath());
        } else if (file.isDirectory()) {

            selectedFolder = file;

            if (selectedFolder != null) {
                new ScanDirTask(this, selectedFolder).execute();
            } else {

                android.support.v7.app.AppUtils.showMessage(this,
                        getString(R.string.errore_directory));
            }

        } else {
            Uri responseData = Uri.fromFile(file);
            BranoImporter.importFromUri(this, responseData, songChooser);

        }
    }

    @Override
    public final void onConfirmed() {

        if(hasStoredConfig())
        {
            loadCompetitors();

            if(isFestivalReady()) {

                showFestivalConfigDialog();

            }

        } else {
            android.support.v7.app.AppUtils.showMessage(this, "Errore nel recuperare configurazioni, creo nuova gara.");
            currentFestivalId = -1;
            createNewFestival();
        }
    }

    @Override
    public final void onBackDismissed() {

        // Launches as a new game, so the phase is written as 1.
        launchFestival(true);

    }

    /**
     * Only updates config in memory, and config must be non-null; saveConfig is what writes it.
     */
    protected final void applyConfig(final int position,
                               final int order, final int mode, final int stepA, final int stepE, final int stepF) {
        config.setSameOrDifferent(position);
        config.setChoiceType(order);
        config.setWhenChoose(mode);
        config.setRaceCount(stepA);
        config.setFinalCount(stepE);
        config.setAuditionCount(stepF);
    }

    @Override
    public final void onSelected(final int whichAdapter) {
        HelpManager.dismissDialog();
        if (whichAdapter == 1) {
            browseFiles(this, this);
        } else if (whichAdapter == 2) {
            android.support.v7.app.AppUtils.openUrl("karaoke-help.example/audition/consigli-per-scaricare-brani-karaoke", this);
        }
    }

    @Override
    public final void onDismiss() {
        HelpManager.dismissDialog();

    }

    @Override
    public final void onPackagesLoaded(final int stateNew) {

        HelpTooltips.showHomeHelp(this);
        if(stateNew == 0) {
            // runOnUiThread makes the refresh run on the UI thread whichever thread delivers this
            // callback.
            runOnUiThread(new StaticRefreshRunnable(this));
        }

    }

    @Override
    public final void onSelectionReady(int position, ArrayList<Contestant> invalidCompetitors) {
        openSongSelection(position);
    }

    @Override
    public final void onBillingReady() {
        // Purchases and SKU tables are reloaded before applyTheme, so canUseFestival reflects them
        // when the theme is picked.
        PurchaseState.load();
        BillingManager.initSkuTables();

        applyTheme();
    }

    @Override
    public final void onBillingActivityResult(int requestCode, final int resultCode, final Intent data) {

        // Passes the result only to Activity's onActivityResult, not to this class's override.
        super.onActivityResult(requestCode, resultCode, data);

    }


}
