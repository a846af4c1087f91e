/*
 * Runs pitch analysis of an audio file off the UI thread and reports the outcome to the hosting
 * activity, which is cast to both StateListener and OnAnalysisListener and so must implement both.
 * onPreExecute builds the progress dialog if it does not exist yet, shows the inline bar and
 * changes the thread priority. analyzeFiles then splits the file into byte ranges, reads each
 * range through chunkReader and passes it to a pitch tracker, collecting results in segments and
 * publishing {done, total} progress. onPostExecute or onCancelled closes the reader, hides the
 * progress views and sets status.
 */
package com.wellalia.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.audio.wave.WavHeader;
import com.wellalia.auditionjury.R;
import com.wellalia.auditionjury.YinPitchTracker;
import com.wellalia.controlAdapters.BaseDialog;
import com.wellalia.levels.OnAnalysisListener;
import com.wellalia.pro.AudioConfig;
import com.wellalia.pro.StateListener;
import com.wellalia.utils.RandomAccessReader;

import java.io.File;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.util.ArrayList;

public class AudioAnalysisTask extends AsyncTask{

	private final String logTag = AudioAnalysisTask.class.getSimpleName();
	
	Activity activity;
	ProgressBar progressBar, progressBarView;

	private ArrayList<YinPitchTracker> segments;
	private WavHeader analyzer;
	//chunk binario
	private RandomAccessReader chunkReader= null;
	//buffer per chunk
	private byte[] audioData;

	//2 iniziale, 1 analisi riuscita, 3 errore, 4 annullata
	private int status =2;
	View dialogView;
	BaseDialog progressDialog;
	Button cancelButton;
	TextView progressText;
	/**
	 * Android thread priorities run from -20 (highest) to 19 (lowest), so this value asks for
	 * near-top scheduling priority despite the method name lowerPriority.
	 */
	protected static final int MAX_PRIORITY = -19;
	
	//standard constructor
	public AudioAnalysisTask(Activity activity,View pBarView) {
		this.activity =activity;
		// The passed view must be a ProgressBar, because onPreExecute and ShowProgressRunnable use
		// it without a null check.
		progressBarView = (ProgressBar) pBarView;
		// The header is configured once from AudioConfig and reused as the analysis parameters for
		// every range passed to trackPitch.
		analyzer = new WavHeader();
		analyzer.setFrameCount(AudioConfig.frameCount);
		analyzer.setHopSize(AudioConfig.hopSize);
		analyzer.setSampleRate(AudioConfig.sampleRate);
	}

	public final int getAnalysisStatus(){
		return status;
	}
	public final void showDialog(){
		activity.runOnUiThread(new ShowProgressRunnable(this));
	}
	@Override
	protected void onPreExecute() {
		// On the UI thread, runOnUiThread runs the setup at once, so the dialog fields are filled
		// before showDialog and later progress updates use them.
		if (dialogView==null){
			activity.runOnUiThread(new SetupProgressDialogRunnable(this));

		}
		progressBarView.setIndeterminate(false);
		((StateListener) activity).onStateChanged(3);
		showDialog();
		// Applies to the thread that called execute(), not to the background worker.
		lowerPriority();

	}
	
	

	public static void lowerPriority() {
		Process.setThreadPriority(MAX_PRIORITY);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// params are Files; execute(file) passes them in an Object[].
		return analyzeFiles(java.util.Arrays.copyOf(params, params.length, File[].class));
	}
	@Override
	public void onCancelled() {
		progressBarView.setVisibility(View.INVISIBLE);
		status = 4;
		// The listener is told only while the activity reports itself active, but the reader is
		// closed either way.
		if (((StateListener) activity).isActive()){
			((OnAnalysisListener) activity).onAnalysisCancelled();
		}
		try {
			if (chunkReader!=null){ 	
				chunkReader.close();
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute(Object result) {

		// result is null on every failure path of analyzeFiles; otherwise it is the segments list.
		ArrayList<YinPitchTracker> segmentList = (ArrayList<YinPitchTracker>) result;
		try {
			if (chunkReader!=null){ 	
				chunkReader.close();
			}
		} catch (IOException e) {

			e.printStackTrace();
		}	
		try{
			
			if(progressBarView !=null){
				progressBarView .setVisibility(View.INVISIBLE);
			}
			if (progressDialog != null && progressDialog.isShowing()){
				progressDialog.cancel();
			}
		}catch( IllegalArgumentException e){
		}
		// Null means the analysis failed or was aborted, so status becomes 3 and completion is
		// signalled rather than a start.
		if (segmentList==null){
			status =3;
			android.support.v7.app.AppUtils.showMessage(activity, activity.getString(R.string.errore_nel_processare_l_audio));
			if(((StateListener) activity).isActive()){
				((OnAnalysisListener) activity).onAnalysisCompleted();
			}

		}else {
			status =1;
			android.support.v7.app.AppUtils.showMessage(activity, activity.getString(R.string.fine_analisi_audio_ok_));
			// Status is set to 1 first, then to 3 if no range produced a pitch result, for example
			// when every read or trackPitch call failed.
			if (segments.size() > 0) {
				((OnAnalysisListener) activity).onAnalysisStarted();

			}
			else {
				status =3;
				android.support.v7.app.AppUtils.showMessage(activity, activity.getString(R.string.no_segnale));
				if(((StateListener) activity).isActive()){
					((OnAnalysisListener) activity).onAnalysisCompleted();
				}
			}
		}
	}
	@Override
	public void onProgressUpdate(Object[] values){
		// values is {completed, total} as published by analyzeFiles, and both bars, when present,
		// get the same scale.
		Integer[] p = (Integer[]) values;
		if (progressBarView!=null){
		progressBarView.setMax(p[1]);
		progressBarView.setProgress(p[0]);
		}
		if (progressBar!=null){
			progressBar.setMax(p[1]);
			progressBar.setProgress(p[0]);
		}
	}


	//array di tracce analizzate
	private ArrayList<YinPitchTracker> analyzeFiles(File... file) {

		int fileLen = file.length;
		// No files: null makes onPostExecute report an error and signal completion.
		if (fileLen==0){
			return null;
		}

		long lendata;
		//solo un file va analizzato
		try {
			// A null first element lands in the catch, which cancels the task and signals
			// completion to the listener.
			lendata = file[0].length();
		} catch (NullPointerException e) {
			cancel(true);
			((OnAnalysisListener) activity).onAnalysisCompleted();
			lendata = 0L;
		}
		segments = new ArrayList<YinPitchTracker>();
		for (int i=0;i<fileLen;i++){

			File f = file[0];

			try {
				chunkReader = new RandomAccessReader(f);
			} catch (IOException e) {
				return null;
			}

			if (f!=null){
				long len = f.length();
				if (len >0) {

					int frameLen = AudioConfig.frameSamples;
					// segmentLength treats each pair as an inclusive [start, end] byte range,
					// hence its +1.
					ArrayList<long[]> maskerIndices = android.support.v7.app.AppUtils.splitIntoSegments(frameLen, AudioConfig.bandCount, len);
					if(!maskerIndices.isEmpty()){
						int nSegments = maskerIndices.size();
						//esiste solo un segmento?
						if (nSegments==1){
							long segmentLength = segmentLength(maskerIndices, 0);
							// A single range shorter than AudioConfig.bufferSize aborts the whole
							// analysis with null.
							if (segmentLength< AudioConfig.bufferSize){
								return null;
							}
						}
						else {

							//controllo ultimo segmento per lunghezza
							int lastIndex= nSegments-1;
							// A short final range is merged into the previous one instead of
							// dropped: ranges [0,999] and [1000,1099] with bufferSize 512 become
							// the single range [0,1099].
							long segmentLength = segmentLength(maskerIndices, lastIndex);
							if (segmentLength < AudioConfig.bufferSize){
								//unisco l'ultimo segmento al precedente
								maskerIndices.set(lastIndex-1, new long[]{maskerIndices.get(lastIndex-1)[0],maskerIndices.get(lastIndex)[1]});

								maskerIndices.remove(lastIndex);
								nSegments--;
							}
						}
						for (int j = 0; j < nSegments; j++) {
							// Cancellation is checked once per range, so it takes effect only
							// after the current read and pitch track finish.
							if(isCancelled()){
								return null;
							}

							@SuppressWarnings("unused")
							long[] segment = maskerIndices.get(j);
							long segmentLength = segmentLength(maskerIndices, j);
							try {
								// A failed read skips the range without publishing progress for
								// it.
								audioData = chunkReader.read((int)segmentLength);
							} catch (IOException e) {
								continue;
							} catch (BufferUnderflowException e2) {
								continue;
							}
							YinPitchTracker pVResult = null;
							
							try {
								// A throwing tracker is logged and treated like a null result:
								// nothing is added, but progress is still published.
								pVResult = android.support.v7.app.AppUtils.trackPitch(audioData, analyzer);
							} catch (Exception e) {
								Log.e(logTag,"errore in yaapt da asynctask "+e.getMessage());
							}

							if (pVResult!=null){
								segments.add(pVResult);
							}

							// Progress reaches {nSegments, nSegments} only if the last range was
							// read successfully.
							publishProgress(new Integer[]{j+1,nSegments});
						}
					}


				}
			}
		}



	return segments;
}

/**
 * Inclusive length of range i, so [100, 199] gives 100.
 */
private static long  segmentLength(
		ArrayList<long[]> maskerIndices, int i) {
	return maskerIndices.get(i)[1]-maskerIndices.get(i)[0]+1;
}

}
