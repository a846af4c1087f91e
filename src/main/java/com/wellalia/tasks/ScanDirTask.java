/*
 * Imports MIDI songs from a directory into the song database on a background thread, optionally
 * unzipping an archive into it first. doInBackground counts the .mid and .kar files, then walks
 * the directory with this task as the FileVisitor, so each onFile call parses one file, stores it
 * through SongSaver and publishes {processed, total}. The progress views are found in
 * onPreExecute, either in FestivalConfigurationActivity's own view or in a shown progress view,
 * and the walk relies on them. hasError gathers parse and unzip failures for one message at the
 * end, and errorCount counts failed database saves.
 */
package com.wellalia.tasks;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellalia.activities.FestivalConfigurationActivity;
import com.wellalia.auditionjury.R;
import com.wellalia.database.SongSaver;
import com.wellalia.levels.Brano;
import com.wellalia.utils.ClassificationResult;
import com.wellalia.utils.DialogUtils;
import com.wellalia.utils.FileVisitor;
import com.wellalia.utils.FileWalker;
import com.wellalia.utils.ResultClassifier;
import com.wellalia.utils.SuffixFileCounter;
import com.wellalia.utils.UnzipListener;
import com.wellalia.utils.Unzipper;
import com.wellalia.utils.analytics.ScreenTracker;
import com.midi.core.MidiFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ScanDirTask extends AsyncTask implements FileVisitor, UnzipListener {

	private static final String[] EXTENSIONS = new String[]{".mid",".kar"};
	String logTag = ScanDirTask.class.getSimpleName();
	private int errorCount=0;
	private int totalFiles=0;
	private boolean hasError=false;
	Activity activity;
	private FileWalker fileCounter;
	private File directory;
	private Unzipper listener;
	private SongSaver database;
	private ProgressBar progressBar;
	private View dialogView;
	TextView progressText;
	TextView processText;

	public ScanDirTask(Activity c,File dir) {
		this.activity = c;
		this.directory = dir;
		setup();
	}
	public ScanDirTask(Activity c,File dir, Unzipper unzipper) {
		this.activity = c;
		this.directory = dir;
		this.listener =unzipper;
		// The task registers itself with the unzipper, which can then report entry names through
		// onEntry.
		unzipper.setListener(this);
		setup();
	}
	//costruttore che accetta un listener di scansione
	public ScanDirTask(ActionBarActivity c, File dir) {
		this.activity = c;
		// Only a type check, since ScanDirListener declares no methods.
		if (!(c instanceof ScanDirListener)){
			throw new IllegalArgumentException("c deve implementare scanForDirSongsListener");
		}
		this.directory = dir;
		setup();
	}



	private void setup() {
		ScreenTracker.init();

	}

	@Override
	protected Object doInBackground(Object[] arg0) {
		
		//chiamo l'estrattore se c'è
		if (listener!=null){
			// The exact class name is compared, so the unzip text is shown for any activity,
			// subclasses included, except a plain ActionBarActivity.
			if (!activity.getClass().getName().equals(ActionBarActivity.class.getName())){
			activity.runOnUiThread(new UnzipStatusRunnable(this));
			}
			if (!listener.unzip()) {
				hasError = true;
			}
		}
		
		
		//conto anzituto tutti i file.mid nello zip
		SuffixFileCounter counter = new SuffixFileCounter(EXTENSIONS,activity,directory);
		totalFiles = counter.getCount();
		
		// With zero matches the walk and the database are skipped and only the no-files message is
		// shown.
		if (totalFiles>0){
			progressBar.setIndeterminate(false);
			fileCounter = new FileWalker();
			database = new SongSaver(activity);
			
			fileCounter.walk(directory, activity, this);
			// The SongSaver lives only for the walk and is closed right after it.
			database.close();
			
		}else{
			//nessun file .mid o .kar trovato
			activity.runOnUiThread(new NoFilesRunnable(this));
		}
		return null;
	}


	private boolean isDialogMode() {
		if (activity instanceof ActionBarActivity){
			return false;	
		}
		else {
			return true;
		}
	}
	@Override
	protected void onPreExecute() {
		if (dialogView==null){
		
			// Any activity that is not an ActionBarActivity is cast to
			// FestivalConfigurationActivity, so dialog mode works only with that activity.
			if (isDialogMode()){
				dialogView = ((FestivalConfigurationActivity)activity).getProgressView();
			}
			else {
				dialogView = DialogUtils.showProgressView(activity);
			}
		}
		if (progressBar==null){
			
			progressBar = (ProgressBar) dialogView.findViewById(R.id.progressbaryaapt);
			progressText = (TextView) dialogView.findViewById(R.id.textProgress);
			if (!isDialogMode()){
				progressText.setTextColor(Color.BLACK);
			}
			processText = (TextView) dialogView.findViewById(R.id.textProcess);
		}
		// The cancel listener is attached on every run, even when the views were found earlier.
		dialogView.findViewById(R.id.button_cancel).setOnClickListener(new CancelClickListener(this));
		progressBar.setIndeterminate(true);
		progressBar.setProgress(0);
		progressBar.setVisibility(View.VISIBLE);
		dialogView.setVisibility(View.VISIBLE);		
	}
	
	
	//post control
	@Override
	protected void onPostExecute(Object result) {
		//controllo errori, riporto globalmente all'activity se ci sono errori.
		Brano.reset();
		if (hasError){
				
			activity.runOnUiThread(new ScanErrorRunnable(this));
		}
		hideProgress();
	}

	private void hideProgress() {
		dialogView.setVisibility(View.INVISIBLE);
		// Only failed saves trigger showUpdateProgress; parse and unzip failures are reported by
		// ScanErrorRunnable instead.
		if (errorCount > 0){
			FestivalConfigurationActivity.showUpdateProgress(activity);
		}
	} 

	
	@Override
	public void onProgressUpdate(Object[] values){
		Integer[] p = (Integer[]) values;
		if(progressBar!=null){
			progressBar.setMax(p[1]);
			progressBar.setProgress(p[0]);
			// The ratio is taken in float, so 3 of 8 files gives 0.375 * 100 = 37.5, shown as 37%.
			progressText.setText((int)((float)p[0].intValue()/p[1].intValue()*100.0F)+"% ");
			processText.setText("Importo : "  + p[0] + " / " + p[1]);
		}
	}
	
	@Override
	public void onCancelled() {

		if (listener!=null){
			// Cancelling also stops the unzipper, and the progress view is hidden just as after
			// normal completion.
			listener.cancel();
		}
		Brano.reset();

		hideProgress();
	}
	@Override
	public final void onFile(File file) {

		// Once cancelled, each remaining visited file is skipped without progress.
		if (isCancelled()) {
			return;
		}

		if (!file.exists()) {
			return;
		}
		String filename = file.getName();
		if (!filename.endsWith(".mid")&&!(filename.endsWith(".kar"))){
			return;
		}

		// Both suffixes are four characters, so "song.kar" becomes "song"; dirname is only the
		// immediate parent folder name.
		String name = filename.substring(0, filename.length()-4);
		String dirname = file.getParentFile().getName();
		MidiFile mf = null;
		// Any parse failure leaves mf null and sets hasError, but the file is still saved below
		// without classification.
		try {
			//analizza il file midi
			mf = new MidiFile(new FileInputStream(file));

		} catch (FileNotFoundException e) {
			this.hasError	= true;

		} catch (IOException e1) {
			hasError	= true;

		} catch (ArrayIndexOutOfBoundsException e2) {
			hasError	= true;

		} catch (RuntimeException e3) {
			hasError	= true;
		}

		boolean result;
		//salvataggio midi nel db
		if (mf!=null){//solo se la traccia midi e' in formato utilizzabile!!
			ClassificationResult r = ResultClassifier.classify(mf);
			// The last argument maps the classifier code: code 2 stores 0, any other code stores
			// 1.
			result = database.saveSongWithNoLyrics(name, file.getAbsoluteFile().toString(), dirname, 2, "", "",(r.getCode()!=2 ? 1:0));
		}else{
			// Unparsable files are still stored through saveSong with the same name, path and
			// folder.
			result = database.saveSong(name, file.getAbsoluteFile().toString(), dirname, 2, "", "");
		}

		// Progress advances for every matched file whether or not its save succeeded.
		if (!result) {
			
			errorCount++;	
		}
		//now increment
				
		fileCounter.increment();
		//e pubblica progresso
	

		publishProgress(new Integer[]{fileCounter.getCount(), totalFiles});
	}
	@Override
	public final void onEntry(String entryName) {
		//mostra il nome dell'entry nel progress dialog
		activity.runOnUiThread(new SetStatusTextRunnable(this, entryName));
		
	}

}
