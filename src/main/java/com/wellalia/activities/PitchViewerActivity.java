/*
 * Shows a sung take as a pitch and score view, starting only when onBillingReady finds the melody
 * feature unlocked. The WAV from the launching intent is written to a temporary raw file. An
 * AudioAnalysisTask then tracks its pitch. onAnalysisStarted joins the per-segment pitches and
 * starts an AudioSegmentTask. onSegmentsReady scores the segments with AuditionScorer and starts a
 * SaveAudioTask. onSaveResult then adds a ScoreView tied to the play bar. The sample-rate
 * preference and AudioConfig's hop size and frame count are captured before analysis and written
 * back in onDestroy.
 */
package com.wellalia.activities;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AppUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.audio.wave.WaveFile;
import com.wellalia.auditionjury.AudioSettingsActivity;
import com.wellalia.auditionjury.AuditionScorer;
import com.wellalia.auditionjury.R;
import com.wellalia.auditionjury.YinPitchTracker;
import com.wellalia.controlAdapters.PlayControlBar;
import com.wellalia.controlAdapters.Refreshable;
import com.wellalia.levels.OnAnalysisListener;
import com.wellalia.pro.AnalysisParams;
import com.wellalia.pro.AudioConfig;
import com.wellalia.pro.DialogCallback;
import com.wellalia.pro.HelpManager;
import com.wellalia.pro.PreferencesLoader;
import com.wellalia.pro.PurchaseState;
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
import com.wellalia.utils.BillingCallbacks;
import com.wellalia.utils.DialogUtils;
import com.wellalia.utils.BillingManager;
import com.wellalia.utils.WavAudioUtils;
import com.wellalia.views.ScoreView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferUnderflowException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class PitchViewerActivity extends ActionBarActivity 
implements StateListener, DialogCallback, Refreshable, 
OnAnalysisListener, SaveCallback, SaveResultListener, 
BillingCallbacks {
	
	private String logTag = PitchViewerActivity.class
			.getSimpleName();
	
	private int sampleRate = AudioConfig.sampleRate;
	/**
	 * Captured when the object is built; restoreSampleRate takes a new copy, and onDestroy writes
	 * whichever copy is latest back into AudioConfig.
	 */
	private int savedDefaultRate = AudioConfig.hopSize, savedDefaultBuffer = AudioConfig.frameCount;
	
	/**
	 * Created in onBillingReady and set to null once its results are copied, so onDestroy cancels
	 * only a task still running.
	 */
	private AudioAnalysisTask analysisTask;
	
	private AudioSegmentTask synthesisTask;

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	private File tempFile;
	private LinearLayout controlSpace, principalControlSpace, progressSpace, mainPanel; 
	private PlayControlBar playController;
	
	/**
	 * Filled by the analysis and segment tasks and handed unchanged to ScoreView in onSaveResult.
	 */
	private double[] pitchHistory, pitchData, segmentData, amplitudeData, sinusoidData;
	private ProgressBar progressBar;
	private ArrayList<IndiciPrimenote> pitchSegments;
	private int fundamentalFreq; 
	
	private WaveFile waveFile;
	private AuditionScorer scorer;
	private ArrayList<String> noteNames;
	private AudioTrack audioTrack;
	
	/**
	 * Billing controller
	 */
    private static BillingManager audioController;
    
    /**
	 * Memory class in MB
	 */
    private static int memoryClassMb = 0;
    
    
    /**
	 * Controller bottone semaforo
	 */
    private ImageView notificationView;
    
    /**
	 * Animation on semaforo
	 */
    private AnimationDrawable notificationAnimation;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_pitch_viewer);

		// Static, and given this activity as both its context and its BillingCallbacks. The layout
		// and analysis setup wait until onBillingReady.
		audioController = new BillingManager(this, this);
    }
    
    /**
     * Restituisce il sample rate quello salvato dall'activity precedente, cioè quello prima della modifica
     * per ripristinarlo in chiusura.
     */
    private void restoreSampleRate() {
        
        // sampleRate keeps the preference as it was before this screen, for onDestroy to write
        // back. Integer.valueOf throws NumberFormatException if the stored text is not a number.
        // Example: a stored "22050" and a file header of 44100 leave sampleRate at 22050, while
        // the preference reads "44100" during this screen.
        sampleRate = Integer.valueOf(prefs.getString("sample_rate", String.valueOf(AudioConfig.defaultSampleRate)));
        
        // Taken just before the WavAudioUtils call below, so onDestroy puts back the values
        // AudioConfig held before it.
        savedDefaultRate = AudioConfig.hopSize;
    	savedDefaultBuffer = AudioConfig.frameCount;
       
        if (waveFile != null) { 
        	WavAudioUtils.restoreAudioSettings(waveFile);
        	prefsEditor.putString("sample_rate", String.valueOf(waveFile.getHeader().getSampleRate())); // ripristino l'ultimo sr usato nel file
       		prefsEditor.commit();
        }
        else {
        	WavAudioUtils.resetAudioSettings();
        	prefsEditor.putString("sample_rate", String.valueOf(AudioConfig.defaultSampleRate));
    		prefsEditor.commit(); // ripristino il default
        }
    }
    
    
    /**
     * Toggles control panels
     * @param isSaved
     */
    protected final void togglePanels(boolean isSaved) {
    	// True shows the play controls and hides the main command panel; false does the reverse.
    	// refresh and onSaveResult both pass false.
    	if (isSaved) {
    		AppUtils.hidePanel(principalControlSpace, this);
    		AppUtils.showPanel(controlSpace, this);
    	}
    	else {
    		AppUtils.hidePanel(controlSpace, this);
    		AppUtils.showPanel(principalControlSpace, this);
    	}
    }
    
  
    /**
     * Options menu
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	// Item ids 2 and 3 are the ones matched in onOptionsItemSelected.
    	menu.add(Menu.NONE, 2, 1, "Punteggio");
    	menu.add(Menu.NONE, 3, 2, "Impostazioni");
    	return super.onCreateOptionsMenu(menu);
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
    	case 2: 
    		showScoreDialog();
    		break;
    	case 3:
    		Intent startIntent = new Intent(this, AudioSettingsActivity.class); 
    		// Any intent returned from the settings screen also goes through onActivityResult,
    		// which tries to load audio from it.
    		startActivityForResult(startIntent, 1);
    		break;
    	}
    	return super.onOptionsItemSelected(item);
    }
    
    
    /**
     * Dialog for punteggio
     */
    Dialog resultsDialog;
    /**
     * Does nothing until scorer exists, which onBillingReady creates. The feedback line joins
     * noteNames with a leading space before each name, so ["a", "b"] becomes " a b".
     */
    private void showScoreDialog() {
    	if (scorer != null) {
    		float fs = scorer.getFrequencyScore();
    		float is = scorer.getIntervalScore();
    		float ts = scorer.getTenutaScore();
    		float fts = scorer.getFinalScore();

    		resultsDialog = new Dialog(PitchViewerActivity.this);
    		resultsDialog.setContentView(R.layout.dialog_results_noeffects);
    		TextView pitchScore = (TextView) resultsDialog.findViewById(R.id.textViewPunteggioFreq);
    		TextView intervallScore = (TextView) resultsDialog.findViewById(R.id.textViewPunteggioINterv);
    		TextView finalScore = (TextView) resultsDialog.findViewById(R.id.textViewPunteggioTOtale);
    		TextView correctorSaid = (TextView) resultsDialog.findViewById(R.id.testoValutazioneNoeffect);
    		Button okBtn = (Button) resultsDialog.findViewById(R.id.ButtonOkResultNoEffects);
    		
    		String feedback = "Errore in analisi.";
    		if (noteNames != null) {
    			feedback = "";
    			for (String name : noteNames)
    				feedback+=" "+name;
    		}
    		correctorSaid.setText(feedback);
    		
    		// Prints at most one decimal, e.g. 87.26 becomes "87.3" and 90.0 becomes "90".
    		DecimalFormat df = new DecimalFormat("##.#");
    		
    		pitchScore.setText(df.format(fs));
    		intervallScore.setText(df.format(is));
			finalScore.setText(df.format(fts));
			okBtn.setOnClickListener(new PitchViewerCancelClickListener(this));
    		resultsDialog.show();
    	}
    }
    
  
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	// Every returned intent is tried as audio, whatever its request code; a null intent or one
    	// without data changes nothing.
    	loadAudioFromIntent(intent);
		super.onActivityResult(requestCode, resultCode, intent);
    }
    
    /**
     * Opens the URI through the ContentResolver and parses it into a new WaveFile. The stream is
     * closed in finally even after a parse failure.
     */
    private void loadAudioFromIntent(Intent intent) {
    	if (intent != null) {
    		// apertura del file
	        Uri destinationUri = null;
	        if (intent.getData() != null) {
	            destinationUri = intent.getData();
	            InputStream is = null;
	        	try {        	
	            String filePath = destinationUri.getPath();
	            is = getContentResolver().openInputStream(destinationUri);    		            
	            if (is!=null)
	            	waveFile = new WaveFile(is);
	            } catch (FileNotFoundException nfe) {
	            	AppUtils.showMessage(this, getString(R.string.non_posso_aprire_file));
	            	
	            }
	            catch (BufferUnderflowException bufe) {
	            	AppUtils.showMessage(this, getString(R.string.non_posso_aprire_file));
	            }
	            finally {
	            	if (is != null) {
	            		try {
	            			is.close();
	            		} catch (IOException ioe) {
	            			//ignore
	            		}
	            	}
	            }
	        	// If no stream was opened or its WAV ends inside a header, the previous waveFile is
	        	// kept; onBillingReady checks waveFile for null afterward.
	        	if (is==null) {
	        		AppUtils.showMessage(this, getString(R.string.non_posso_aprire_file));
	        	}
	        }
    	}
    }
    
	/**
	* State listeners area
	*/
	@Override
	public final void onAnalysisStarted() {
		// Handles the analysis result. Status 1 means results are ready, status 3 means an error,
		// and any other status does nothing.
		AppUtils.showMessage(this, getString(R.string.fine_analisi));
		if (analysisTask == null) {
			showError(1);
			return;
			
		}
		if (analysisTask.getAnalysisStatus() == 1) {
			try {
				// get() waits for the task result if it is not ready yet. A failure inside the
				// task arrives as ExecutionException.
				ArrayList<YinPitchTracker> results = (ArrayList<YinPitchTracker>) analysisTask.get();
				
				// Needs at least one tracker result. The first result's pitch count sets the slot
				// size for every segment.
				final int segment_count = results.size();
				final int segmentLength = results.get(0).getPitches().length;
				final int totalLength = (int) tempFile.length();
				final int totalFrames = AudioConfig.frameLength * AudioConfig.bandCount;
				
					// The cast truncates the first tracker's hop ratio toward zero.
					fundamentalFreq = (int) results.get(0).getHopRatio();
					// One spare slot is allotted. With 3 segments of 512 pitches, both arrays get
					// 2048 entries, pitches fill 0 to 1535, and the rest stay zero. pitchHistory
					// stays all zero here and goes to AudioSegmentTask.
					pitchData = new double[((segment_count+1) * segmentLength)];
					pitchHistory = new double[((segment_count+1) * segmentLength)];
					
					double[] pitchTrackerData;
					for (int i = 0; i < segment_count; i++) {
						pitchTrackerData = results.get(i).getPitches();
						// Segment i lands at offset i * segmentLength, so each later pitch array
						// must be no longer than the first.
						System.arraycopy(
								pitchTrackerData, 
								0, 
								pitchData, 
								i * segmentLength, 
								pitchTrackerData.length);
					}
					
					analysisTask = null;
			} catch (InterruptedException e) {
				Log.e(logTag, e.getMessage());
				showError(1);
				return;
			} catch (ExecutionException e) {
				Log.e(logTag, e.getMessage());
				showError(1);
				return;
			}
			
			// Gets the joined pitches, the temp file and the progress bar. Its outputs are read in
			// onSegmentsReady.
			synthesisTask = new AudioSegmentTask(pitchData, 
					AudioConfig.sampleRate, 
					fundamentalFreq, tempFile, pitchHistory, progressBar, 
					this);
			synthesisTask.execute();
			Log.i(logTag, "lancio sinosc per finpitch: "+pitchData.length);


		}
		else if (analysisTask.getAnalysisStatus() == 3) {
			showError(1);
		}

	}
	
	/**
	 * Set by showError just before PitchViewerMessageRunnable is posted with this activity.
	 */
	int errorResId; 
	/**
	 * Code 0 selects the few-notes message, and every other code selects the analysis-error
	 * message, so the first assignment is always replaced. Posting to the UI thread lets task
	 * callbacks call this from other threads.
	 */
	private void showError(int case_code) {
		// default msg id
		errorResId = R.string.si_verificato_un_errore_ricantare; 
		
		switch (case_code) {
			case 1:
				errorResId = R.string.errore_analisi;
				break;
			case 0:
				errorResId = R.string.errore_post_elaborazione_poche_note;
				break;
			default:
				errorResId = R.string.errore_analisi;
				break;			
		}
		runOnUiThread(new PitchViewerMessageRunnable(this));
	}
	

	@Override
	public final void onSaved() {
		// Writes the "_tmp" output to the temporary directory with synthesis and mixing on and
		// notification off, reporting back to this activity.
		SaveDataTask waveFileSaver = new SaveDataTask("_tmp", this, this);
		waveFileSaver.setOutputDir(AuditionFiles.getTmpDirectory());
		waveFileSaver.enableSynth();
		waveFileSaver.enableMix();
		waveFileSaver.disableNotify();
		waveFileSaver.execute();
	}
	
	@Override
	public final void onSegmentsReady(Boolean state) {		
		// A null or false state counts as a failed segmentation and shows the analysis error.
		AppUtils.showMessage(this, getString(R.string.fine_calcolo_risultati));
		progressSpace.setVisibility(View.INVISIBLE);

		if (state == null || !state) {
			showError(1);
			return;
		}
		if (synthesisTask != null) {
			try {
				// Waits for the segment task and rethrows its failure as ExecutionException, which
				// is shown as an analysis error.
				synthesisTask.get();
			} catch (InterruptedException | ExecutionException e) {
				showError(1);
				return;
			}
			
			double[] errorDev = synthesisTask.getDeviations();
			sinusoidData = synthesisTask.getSmoothedPitches();
			segmentData = synthesisTask.getSegmentValues();
			amplitudeData = synthesisTask.getDeviationValues();
			
			pitchSegments = synthesisTask.getSegments();
			// Reads the segment task's outputs before the reference is cleared below.
			boolean allModified = AuditionScorer.allNotesWithin(pitchSegments, fundamentalFreq*AnalysisParams.noteCount, AnalysisParams.notesToStart, fundamentalFreq);
			synthesisTask = null;
			
			// Scoring runs only when there are more than notesToStart segment values and
			// allNotesWithin returned false; otherwise the few-notes error (code 0) is shown.
			if (segmentData.length > AnalysisParams.notesToStart && !allModified) {
				try {
					// The file's byte length is halved to give the sample count passed to analyze,
					// e.g. 88200 bytes gives 44100, which matches two bytes per sample.
					scorer.analyze(segmentData,
							amplitudeData, pitchSegments,
							(int)(tempFile.length() / 2),
							fundamentalFreq,
							pitchHistory);
				}
				catch (Exception npe) {
					showError(1);
					return;
				}
					
				// The names built here are the ones listed in the score dialog.
				noteNames = AuditionScorer.buildFeedback(noteNames, scorer, this);
				// Reports through the save interfaces this activity implements, onSaved and
				// onSaveResult.
				SaveAudioTask asynchSaver = new SaveAudioTask(this);
				
				asynchSaver.setCallback(this);
				asynchSaver.execute();
				try {
					// getSupportActionBar can return null; any exception from hiding the bar is
					// ignored.
					getSupportActionBar().hide();
				}
				catch (Exception e) {
					//ignore
				}					
			}
				
			else {
				showError(0);
			}
		}
			else {
				showError(1);
			}
	}
	

	@Override
	public final void onAnalysisCancelled() {
		AppUtils.showMessage(this, getString(R.string.analisi_annullata));
		finish();
	}

	@Override
	protected void onDestroy() {
		// cancel(true) interrupts a task still running; the AudioTrack from onBillingReady is
		// released.
		if (analysisTask!= null)
			analysisTask.cancel(true);
		if (audioTrack != null)
			audioTrack.release();
		
		// Any rate below the default is raised to the default before being saved, so a stored rate
		// never drops below it.
		if (sampleRate < AudioConfig.defaultSampleRate) 
			sampleRate = AudioConfig.defaultSampleRate;
		// reimposto il sample rate che era prima
		PreferencesLoader.setSampleRate(sampleRate);
		// Creates the editor here when onBillingReady never got that far.
		if (prefsEditor == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			prefsEditor = prefs.edit();
		}
		try {
			prefsEditor.putString("sample_rate", String.valueOf(sampleRate)).commit();
		}
		catch (NullPointerException npe) {
			//ignore
		}
		
		// ripristino le dimensioni della hop size
		AudioConfig.hopSize = savedDefaultRate;
		// Restores the values saved in restoreSampleRate, or those found when the screen was made.
		AudioConfig.frameCount = savedDefaultBuffer;
        super.onDestroy();
	}

	@Override
	public final void onAnalysisCompleted() {
		// Reaching this callback is treated as an analysis error; results arrive through
		// onAnalysisStarted instead.
		showError(1);
	}
	
	/**
	 * inactive listener
	 */
	@Override
	public final void onStateChanged(int state) {

	}

	/**
	 * inactive indicator
	 */
	@Override
	public final boolean isActive() {
		// Always reports active, so the StateListener source never sees this screen as inactive.
		return true;
	}
	
	/**
	 * Refreshable area
	 */

	/**
	 * refresh UI
	 */
	@Override
	public final void refresh() {
		//restore buttons
		togglePanels(false);

	}

	@Override
	public final void onBillingActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Goes straight to the superclass, so billing results skip this class's
		// loadAudioFromIntent.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onBillingReady() {
		PurchaseState.load();
		Object[] args = {"all sku verified, canviewmel: ", PurchaseState.canViewMelody()};

		// Without the melody purchase, the else branch below shows the purchase dialog instead of
		// loading audio.
		if (PurchaseState.canViewMelody()) {
			Intent intent = getIntent();
			// An intent without a data URI ends the screen, since there is no audio to analyse.
			if (intent.getData() != null) {
			
		        // The layout is set again here, and the panels are looked up only after it,
		        // because every later lookup depends on them.
		        setContentView(R.layout.activity_pitch_viewer);
		        mainPanel = (LinearLayout) findViewById(R.id.linearLayoutId);
		        progressSpace = (LinearLayout) findViewById(R.id.ProgressSpace2);
		        controlSpace = (LinearLayout) findViewById(R.id.ControlSpace);
		        principalControlSpace = (LinearLayout) findViewById(R.id.ControlPrincipaleSpace);	
		        
		        loadAudioFromIntent(intent);
				// load memory status
		        
		        {
		        	final String service = Context.ACTIVITY_SERVICE;
		        	final ActivityManager am = (ActivityManager) getSystemService(service);
		        	
		        	memoryClassMb = 0;
					// Stored in MB; from Honeycomb on, the large-heap class is read instead of the
					// normal one.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						memoryClassMb = am.getLargeMemoryClass();
					else
						memoryClassMb = am.getMemoryClass();
				}
		        
		        // If no WAV could be parsed, the screen finishes and no analysis starts.
		        if (waveFile == null)
		        	finish();
		        else {
		        	LayoutInflater.from(this).inflate(R.layout.barra_audition_layout, progressSpace);
		        	
		        	notificationView = (ImageView) findViewById(R.id.notificationView);
		        	// The placeholder background is set before SemaphoreAnimator builds the
		        	// animation from this view.
		        	notificationView.setBackgroundResource(R.drawable.null_anim);
		        	
		        	notificationAnimation = SemaphoreAnimator.getAnimation(notificationView);
		        	
		        	findViewById(R.id.testoBarraAudition);
		        	progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
		        	
		        	LayoutInflater.from(this).inflate(R.layout.complete_play_button_layout, controlSpace);
		        	// The play bar wraps the controls just inflated into controlSpace;
		        	// togglePanels shows it later.
		        	playController = new PlayControlBar(controlSpace);
		        	playController.setListener(this);
		        	
		        	LayoutInflater.from(this).inflate(R.layout.pannello_comandi_melody_view, principalControlSpace);
		        	Button openPlayer = (Button) findViewById(R.id.ButtonApriPlayer);
					Button saveNote = (Button) findViewById(R.id.ButtonSaveNote);
					Button closeEditor = (Button) findViewById(R.id.ButtonExit);
					
		            openPlayer.setOnClickListener(new PitchViewerPlayClickListener(this));
		            
		            closeEditor.setOnClickListener(new PitchViewerCloseClickListener(this));
		            
		            prefs = PreferenceManager.getDefaultSharedPreferences(this);
		            prefsEditor = prefs.edit();
		            
		            // Must run after prefs and prefsEditor exist and after waveFile is loaded, so
		            // the file's own sample rate is what gets stored.
		            restoreSampleRate(); // prima ripristino il samplerate del file cui l'activity è legata
		            
		            try {
			            // A failure to create the directory is ignored here; writeFile below fails
			            // and reports instead.
			            AuditionFiles.getTmpDirectoryCreated();
			        } catch (IOException ioe) {
			        } 
		            WaveFile ar = waveFile;
		           	
		            // The WAV bytes become the temp file read by the analysis task, and later
		            // halved in onSegmentsReady to get the sample count.
		            if (!AppUtils.writeFile(AuditionFiles.getTmpDirectory().getAbsolutePath(), 
		            		AuditionFiles.getTmpAudioFileName(), ar.getBytes())) {
		            	AppUtils.showError(this, "error creating temp file");
		            	return;
		            }
		            else
		            	tempFile = AuditionFiles.getTmpRawAudioFile();
		            
		            // The scorer reads its settings from the default preferences.
		            scorer = new AuditionScorer();
		            scorer.setPreferenceHolder(prefs);
		            // Built from AudioConfig.mode; onSaveResult hands it to ScoreView, and
		            // onDestroy releases it.
		            audioTrack = WavAudioUtils.createAudioTrack(AudioConfig.mode);
					/**
					 * analisi
					 */
					analysisTask = (AudioAnalysisTask) new AudioAnalysisTask(this, progressBar)
					.execute(tempFile);
		        }
			}
			
			else {
				finish();
			}
			}
			else {
				// PurchaseState.canViewMelody() returned false
				prefs = PreferenceManager.getDefaultSharedPreferences(this);
				// Sets up the editor so restoreSampleRate can write; with no waveFile it resets to
				// the default rate.
				prefsEditor = prefs.edit();
	            
	            restoreSampleRate();
				DialogUtils.applyTo(audioController, this);
			}

	}

	@Override
	public final void onSelected(int sel) {
	}
	
	@Override
	public final void onDismiss() {
		HelpManager.dismissDialog();
	}
	
	@Override
	public final void onSaveResult(boolean result) {
		if (result) {
			// The view gets every array the two tasks produced. It is as wide as getWidth_per_data
			// reports and as tall as the screen, and it is linked both ways with the play bar.
			ScoreView sv = new ScoreView(PitchViewerActivity.this, 
			scorer, sinusoidData, amplitudeData, segmentData, pitchSegments, 
			fundamentalFreq, pitchData);        
	        sv.setLongClickable(true);
	        sv.setForPlayng(audioTrack);
	        sv.setCompletePlayController(playController);
	        mainPanel.addView(sv,  new ViewGroup.LayoutParams((int) sv.getWidth_per_data(), 
	        		AppUtils.getScreenHeight(this)));
	        
	        playController.setController(sv);
	        
	        // Shows the command panel again over the finished view.
	        togglePanels(false);
		}
		else {
			AppUtils.showError(this, "error saving files");
		}
		
	}
}
