/*
 * Shows the result of an audition take: it animates the frequency and interval sub-scores and then
 * the total, plays a sound chosen by score band and starts a result image animation. Each button
 * gets its own small listener class from this package, and those listeners reach back into the
 * dialog's package-private fields (context, score, brano, fileName, pendingSave, postDialog,
 * melodyDialog). Saving goes through chooseFilePrefix, this dialog's InputCallback methods and a
 * SaveFilesRunnable on a worker thread. Its own MediaPlayer plays the temporary wav tracks; it is
 * created at construction and in onStart and released in onStop. The context must be an Activity
 * whose application is a FacebookApplication.
 */
package com.wellalia.controlAdapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellalia.auditionjury.R;
import com.wellalia.activities.PreferenceHolder;
import com.wellalia.levels.Brano;
import com.wellalia.pro.DialogCallback;
import com.wellalia.pro.PreferencesLoader;
import com.wellalia.pro.PurchaseState;
import com.wellalia.pro.SemaphoreAnimator;
import com.wellalia.utils.AuditionFiles;
import com.wellalia.utils.DialogUtils;
import com.wellalia.utils.EmailSender;
import com.wellalia.utils.FontUtils;
import com.wellalia.utils.InputCallback;
import com.wellalia.utils.SoundPlayer;
import com.wellalia.utils.fb.FacebookApplication;
import com.wellalia.utils.fb.LoginStateListener;
import com.wellalia.utils.tooltip.HelpTooltips;
import com.wellalia.views.NumeriScorrevoliView;
import com.wellalia.views.ScoreView;
import com.wellalia.views.TxtSbucaView;
import com.facebook.widget.LoginButton;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ResultDialog extends Dialog implements DialogInterface.OnShowListener,
    PreferenceHolder, DialogCallback, PlaybackListener, InputCallback,
    LoginStateListener {

  /**
   * Log tag used by the reveal-effect listeners.
   */
  static final String TAG = ResultDialog.class.getSimpleName();

  /**
   * Only the most recently built notice of this dialog is kept.
   */
  private HelperDialog infoDialog;

  /**
   * Holds the femaleScore exactly as passed, because the NaN check below runs after this
   * assignment; it drives the share text, the result image and the Facebook post.
   */
  float score;
  ScoreView performance;
  AudioTrack audioTrack;
  /**
   * Stays -1 when the score falls in no band, for example a score above 10.
   */
  int resultSoundId = -1;

  protected boolean ready = true;
  Context context;

  private TxtSbucaView mainView;
  private NumeriScorrevoliView mainScorrevoliView;
  private NumeriScorrevoliView secondaryView;
  private DecimalFormat decimalFormat;

  MelodyPlayerDialog melodyDialog;
  AlertDialog postDialog;
  /**
   * Null until a file prefix is accepted; ShareAudioClickListener checks this to decide whether it
   * must prompt for a prefix first.
   */
  String fileName = null;
  /**
   * Set when audio sharing is asked for before any save; SaveFilesRunnable then shares after
   * saving and clears it.
   */
  boolean pendingSave = false;

  private AnimationDrawable animation;
  private ImageView resultImage;

  /**
   * Track index from the last play call; play resets the player only when a different index
   * arrives.
   */
  private int currentTrack = 0;
  ArrayList<String> trackNames;


  private Button okButton;
  private Button melodyButton;
  private Button originalButton;
  private Button saveButton;
  private Button shareResultButton;
  private Button shareAudioButton;
  private Button contestButton;
  private Button detailButton;
  private Button helpButton;
  private Button facebookButton;
  private String shareText;

  /**
   * Null from onStop until the next onStart.
   */
  private MediaPlayer mediaPlayer;

  /**
   * Read from the application at construction and then updated by onLoginStateChanged; it decides
   * whether the post button is enabled.
   */
  private boolean facebookLogged;

  Brano brano;

  LinearLayout wrapper;

  public ResultDialog(Context context, float femaleScore,
      float avgFrequencyScore, float avgIntervalScore, float maleScore,
      ScoreView scoreView, AudioTrack audioTrack,
      ArrayList<String> trackNames, Brano brano) {
    // setContentView has to run before any findViewById below, or the lookups return null.
    super(context, R.style.WhiteCustomDialogTheme);
    setContentView(R.layout.dialog_results);
    this.score = femaleScore;
    this.context = context;
    this.trackNames = trackNames;
    // A null brano leaves the field null, and SaveToMusicRunnable then skips the score record
    // update.
    if (brano != null) {
      this.brano = brano;
    }
    wrapper = (LinearLayout) findViewById(R.id.Wrapper);

    decimalFormat = new DecimalFormat("#.##");

    LinearLayout punteggiWrapper = (LinearLayout) findViewById(R.id.punteggiWrapper);
    LayoutInflater inflater = LayoutInflater.from(getContext());
    inflater.inflate(R.layout.punteggi_layout, punteggiWrapper);
    resultImage = (ImageView) findViewById(R.id.resultImg);
    resultImage.setBackgroundResource(R.drawable.null_anim);

    // One listener instance serves both scrolling views, so its sounds play once for each view.
    final ScrollEffectListener scrollListener = new ScrollEffectListener(this);
    final SbucaEffectListener sbucaListener = new SbucaEffectListener(this);

    mainView = (TxtSbucaView) findViewById(R.id.textViewPunteggioTot);
    mainScorrevoliView = (NumeriScorrevoliView) findViewById(R.id.textViewPunteggioFreq);
    secondaryView = (NumeriScorrevoliView) findViewById(R.id.textViewPunteggioIntervallo);

    // NaN sub-scores and total become 0 here so that the views and the banding get a number; this
    // changes only these local values.
    if (Double.isNaN(avgFrequencyScore)) {
      avgFrequencyScore = 0f;
    }
    if (Double.isNaN(avgIntervalScore)) {
      avgIntervalScore = 0f;
    }
    if (Double.isNaN(femaleScore)) {
      femaleScore = 0f;
    }
    // Bands the total into a sound, e.g. 7.2 fails the first two tests and takes clap_ottimo,
    // while 4.9 or a NaN turned into 0 takes boo.
    if (femaleScore < 5f) {
      resultSoundId = R.raw.boo;
    } else if (femaleScore >= 5f && femaleScore < 7f) {
      resultSoundId = R.raw.clap_sufficiente;
    } else if (femaleScore >= 7f && femaleScore < 8.5f) {
      resultSoundId = R.raw.clap_ottimo;
    } else if (femaleScore >= 8.5f && femaleScore <= 10f) {
      resultSoundId = R.raw.clap_massimo;
    }

    mainScorrevoliView.setFinaln(avgFrequencyScore);
    secondaryView.setFinaln(avgIntervalScore);
    // Staggers the reveal at 3000, 5000 and then 8000 for the total; when the total finishes,
    // sbucaListener.onStop plays the result sound and starts the image.
    mainScorrevoliView.setMilliwait(3000f);
    secondaryView.setMilliwait(5000f);

    mainScorrevoliView.setTxtEffextListener(scrollListener);
    secondaryView.setTxtEffextListener(scrollListener);

    mainView.setTxtf(decimalFormat.format(femaleScore));
    mainView.setMilliwait(8000f);
    mainView.setTxtEffextListener(sbucaListener);

    okButton = (Button) findViewById(R.id.ButtonOkResult);
    melodyButton = (Button) findViewById(R.id.ButtonMelodyResult);
    originalButton = (Button) findViewById(R.id.ButtonSuonaOriginale);
    saveButton = (Button) findViewById(R.id.ButtonSaveWaves);
    shareAudioButton = (Button) findViewById(R.id.ButtonCondividiAudio);
    shareResultButton = (Button) findViewById(R.id.ButtonCondividiResult);
    contestButton = (Button) findViewById(R.id.ButtonContestaResult);
    detailButton = (Button) findViewById(R.id.ButtonDettaglioGiudizio);
    helpButton = (Button) findViewById(R.id.ButtonAiutoGiudizio);
    facebookButton = (Button) findViewById(R.id.ButtonShareOnFB);

    // When there is no melody access and the first trial is still running, the button gets the
    // tryme icon.
    if (!PurchaseState.canViewMelody()) {
      if (!PurchaseState.isFirstTrialOver(context)) {
        melodyButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tryme,
            0, 0, 0);
        int remaining = PurchaseState.getRemainingFirstTrial(context);
        // With 3 trials left the label gains " (-3)"; a negative count leaves the label as it is.
        if (remaining >= 0) {
          melodyButton.setText(melodyButton.getText()
              .toString() + " (-"+remaining+")");
        }
      }
    }

    this.performance = scoreView;

    this.audioTrack = audioTrack;

    // costruisco il testo di condivisione
    String etScore = EmailSender.getScoreComment(this.score);
    // Share text is the prefix string, the score formatted with "#.##" (8.0 gives "8", 8.5 gives
    // "8.5") and the comment for that score.
    shareText = context.getString(R.string.txt_sharing_audition_result)
        + decimalFormat.format(this.score) + etScore;
    mediaPlayer = new MediaPlayer();

    // The login state is read once here; later changes arrive through onLoginStateChanged.
    facebookLogged = ((FacebookApplication)((Activity) this.context).getApplication()).isLoggedIn();

    // The melody player needs the ScoreView, so without one the button stays disabled.
    if (this.performance != null) {
      melodyButton.setEnabled(true);
    } else {
      melodyButton.setEnabled(false);
    }

    okButton.setOnClickListener(new CloseClickListener(this));
    melodyButton.setOnClickListener(new MelodyClickListener(this));
    // Gives these two buttons fixed ids, so later lookups with their layout ids no longer find
    // them.
    originalButton.setId(0x11111113);
    originalButton.setOnClickListener(new OriginalDialogClickListener(this));
    contestButton.setOnClickListener(new ContestClickListener(this));
    saveButton.setId(0x11111114);
    saveButton.setOnClickListener(new SaveWavesClickListener(this));
    shareAudioButton.setOnClickListener(new ShareAudioClickListener(this));
    shareResultButton.setOnClickListener(new ShareResultClickListener(this));
    helpButton.setOnClickListener(new HelpClickListener(this));
    detailButton.setOnClickListener(new JudgingInfoClickListener(this));
    facebookButton.setOnClickListener(new PostFacebookClickListener(this));
    setOnShowListener(this);

    // font
    FontUtils.applyFont(this, FontUtils.defaultFontId);
  }

  @Override
  protected void onStop() {
    this.performance = null;
    this.melodyDialog = null;
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }

    super.onStop();
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (mediaPlayer == null) {
      mediaPlayer = new MediaPlayer();
    }
  }

  @Override
  public void onShow(DialogInterface dialog) {
    // Shows the result screen tooltips each time the dialog appears; the context must be an
    // Activity.
    HelpTooltips.showResultDialog((Activity) context);
  }

  protected final void showInfoDialog() {
    // The strings and drawables are matched by index, four of each, with the "Info" title paired
    // with null_image.
    ArrayList<String> lista = new ArrayList<String>();
    lista.add("Info");
    lista.add(context.getString(R.string.sendus_avviso));
    lista.add(context.getString(R.string.sendus_avviso_2));
    lista.add(context.getString(R.string.sendus_avviso_3));
    Integer[] drawables = new Integer[] {
        R.drawable.null_image, R.drawable.info, R.drawable.info,
        R.drawable.info };

    infoDialog = DialogUtils.showVerifiedTrackDialog(context, lista,
                                                     drawables,
                                                     "spiega_sendus", false);
    // A null notice skips straight to the contest email; otherwise the email follows once the
    // notice is dismissed.
    if (infoDialog != null) {
      infoDialog.setListener(new ContestRequestListener(this));
      infoDialog.show();
    } else {
      showContestDialog();
    }
  }

  /**
   * Builds a new post dialog on each call, holding a post button that stays disabled until the
   * user is logged in, plus a login button whose errors go to LoginErrorListener.
   */
  protected final void showPostDialog() {
    LinearLayout ll = new LinearLayout(context);
    LoginButton loginButton = new LoginButton(context);
    loginButton.setOnErrorListener(new LoginErrorListener(this));
    Button postButton = new Button(context);
    postButton.setText("Post result");
    postButton.setOnClickListener(new FacebookPostClickListener(this));
    if (!facebookLogged) {
      postButton.setEnabled(false);
    }
    ll.addView(postButton);
    ll.addView(loginButton);

    // Kept so that FacebookPostClickListener and onLoginStateChanged can cancel it.
    postDialog = DialogUtils.showTitledViewDialog(context, ll,
                                                  "Post to facebook");
  }

  /**
   * The context must implement ActionCallback; it is notified before sounds are paused and the
   * dialog is cancelled.
   */
  public final void closeDialog() {
    if (mediaPlayer != null) {
        mediaPlayer.release();
    }
    ((ActionCallback) context).onAction();

    stopSounds();
    cancel();
  }

  /**
   * With shareAudio true this attaches the saved original wav, so fileName must already be set,
   * e.g. prefix "take" attaches ".../take_orig.wav" from the music directory; with false it sends
   * only the text.
   */
  protected final void shareResult(boolean shareAudio) {
    if (shareAudio) {
      // allego file wav all'email
      String shareFilename = AuditionFiles.getMusicDirectory()
          .getAbsolutePath()+"/"+this.fileName + "_orig.wav";

      // condivido il testo con allegato
      EmailSender.sendWithAttachment((Activity) context, getContext().getString(
        R.string.title_sharing_audition_result), shareText, shareFilename,
                false);
    } else {
      // condivido solo il risultato
      String title = getContext().getString(
          R.string.title_sharing_audition_result);
      EmailSender.send(((Activity) context), title, shareText, title);
    }
  }

  protected final void showContestDialog() {
    // The contest email attaches the temporary audio file; when that file is missing, only the
    // file error message is shown.
    File file = AuditionFiles.getTmpAudioFile();
    if (file.exists()) {
      String filePath = file.getAbsolutePath();
      EmailSender.sendWithAttachment(((Activity) context),
          getContext().getString(R.string.titolo_intent_contesta_result),
          getContext().getString(R.string.testo_intent_contesta_result)
              + " "
              + shareText, filePath, true);
    } else {
      showFileError();
    }
  }

  /**
   * Posts to the UI thread so that the worker thread in SaveFilesRunnable can call it.
   */
  final void showFileError() {
    ((Activity) context)
        .runOnUiThread(new FileErrorRunnable(this));
  }

  /**
   * Passes this dialog as the InputCallback, so isValidInput, onInputAccepted and onInputRejected
   * handle the prefix the user enters.
   */
  protected final void chooseFilePrefix() {
    DialogUtils.showInputDialog(context, this,
                                getContext().getString(R.string.scegli_prefisso_dei_file),
                                getContext().getString(R.string.spiega_prefisso_txt)).show();
  }

  /**
   * Pauses only the SoundPlayer loop; the MediaPlayer tracks are left running.
   */
  protected final void stopSounds() {
    SoundPlayer.pauseLoop();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first back event (repeat count 0) closes the dialog and is consumed; repeats from a
    // held key and all other keys go to the default handling.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
      if (mediaPlayer != null) {
          mediaPlayer.release();
      }
      closeDialog();

      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public final void onInputAccepted(String folderName) {
    // fileName is set before the save thread starts, so a share that follows the save builds its
    // path from this prefix.
    fileName = folderName;
    new Thread(new SaveFilesRunnable(this, folderName)).start();
  }

  @Override
  public final void onInputRejected() {
    android.support.v7.app.AppUtils.showError(context, getContext().getString(R.string.file_gia_esistente_cambia_nome));
  }

  @Override
  public final boolean isValidInput(String fileName) {
    // A null name returns false without a new prompt, while a blank name such as "  " or a prefix
    // that already has saved files returns false and opens the prompt again.
    boolean validFilename = false;
    if (fileName != null) {
      if (!fileName.trim().equals("")) {
        if (!AuditionFiles.hasSavedFiles(fileName)) {
          validFilename = true;
        }
      }
      if (!validFilename) {
        chooseFilePrefix();
      }
      return validFilename;
    } else {
      return validFilename;
    }
  }

  protected final void updateResultImage() {

    // Scores of 5 or less take the gallo animation and 8.5 or more the usi one; scores in between
    // keep the background set in the constructor.
    if (this.score <= 5f) {
      resultImage.setBackgroundResource(R.drawable.result_gallo_anim);
    } else if (this.score >= 8.5f) {
      resultImage.setBackgroundResource(R.drawable.result_usi_anim);
    }

    // The animation comes from the image's newly set background and starts at once.
    animation = SemaphoreAnimator.getAnimation(resultImage);

    animation.start();
  }

  @Override
  public final void play(int trackNumber) {
    // Rewinds anything that is playing so the new start begins from zero.
    if (mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
      mediaPlayer.seekTo(0);
    }
    // A reset on a track change clears the old data source, so setDataSource below can load the
    // new path.
    if (currentTrack != trackNumber) {
      mediaPlayer.reset();
    }
    currentTrack = trackNumber;

    // Any track number other than 0, 1 or 2 falls back to the original wav path.
    String path = AuditionFiles.getTmpOrigWavPath();
    switch (trackNumber) {
    case 0:
      path = AuditionFiles.getTmpOrigWavPath();
      break;
    case 1:
      path = AuditionFiles.getTmpSynthWavPath();
      break;
    case 2:
      path = AuditionFiles.getMixWavPath();
      break;
    }

    // state errors are ignored: replaying the same track fails here but start() resumes it
    try {
      mediaPlayer.setDataSource(path);
    } catch (IllegalArgumentException e1) {
      onPlayError();
      return;
    } catch (SecurityException e1) {
      onPlayError();
      return;
    } catch (IllegalStateException e1) {
    } catch (IOException e1) {
      onPlayError();
      return;
    }
    try {
      mediaPlayer.prepare();
    } catch (IllegalStateException e1) {
    } catch (IOException e1) {
      onPlayError();
      return;
    }
    mediaPlayer.start();
  }

  /**
   * Resetting lets the next play call set a data source again before the error is shown.
   */
  private void onPlayError() {
    mediaPlayer.reset();
    showFileError();
  }

  @Override
  public final void stop() {
    // Pauses and keeps the position, while reset also rewinds to zero; both do nothing once onStop
    // has released the player.
    if (mediaPlayer != null) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }
  }

  @Override
  public final void reset() {
    if (mediaPlayer != null) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
        }
    }
  }

  @Override
  public void setPreferenceHolder(SharedPreferences prefs) {
    // With wait sounds turned off, the reveal drops to 100 for each view and the effect listeners
    // are detached, so the wrapper and image are set here because SbucaEffectListener.onStop no
    // longer does it.
    if (!PreferencesLoader.loadWaitSounds(prefs)) {
      mainScorrevoliView.setMilliwait(100f);
      secondaryView.setMilliwait(100f);
      mainScorrevoliView.setTxtEffextListener(null);
      secondaryView.setTxtEffextListener(null);
      mainView.setMilliwait(100f);
      mainView.setTxtEffextListener(null);
      wrapper.setClickable(true);

      updateResultImage();
    }

  }

  /**
   * This dialog's own DialogCallback methods do nothing.
   */
  @Override
  public final void onSelected(int which) {
  }

  @Override
  public final void onDismiss() {
  }

  /**
   * Expects postDialog to have been built by showPostDialog; it is cancelled and rebuilt so the
   * post button reflects the new login state.
   */
  @Override
  public final void onLoginStateChanged(boolean loggedin) {
    this.facebookLogged = loggedin;
    postDialog.cancel();
    showPostDialog();
  }
}
