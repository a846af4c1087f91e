/*
 * Mixes the temporary recorded audio file with the temporary synthesized one into a new temporary
 * mix file on a background thread, behind a progress dialog. saveAudio computes a peak with
 * computeMixPeak and hands it to mixWavFiles, falling back to 1 when the peak cannot be computed.
 * onPostExecute shows an error on failure, dismisses the dialog in both cases and then calls the
 * optional SaveCallback.
 */
package com.wellalia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.wellalia.auditionjury.R;
import com.wellalia.utils.AuditionFiles;
import com.wellalia.utils.DialogUtils;
import com.wellalia.utils.WavAudioUtils;

import java.io.File;
import java.io.IOException;

/**
 * salva il file audio in background, comprendendo la dialog box
 * 
 *
 */
public final class SaveAudioTask extends AsyncTask {

	private SaveCallback callback;

	/**
	 * Leaves context null, while onPreExecute and the failure message dereference it, so use the
	 * Context constructor to run the task.
	 */
	public SaveAudioTask(){
		super();
	}

	public final void setCallback(SaveCallback callback) {
		this.callback = callback;
	}
	public SaveAudioTask(Context context) {
		this.context = context;
	}
	private Context context;
	private File audioFile;
	private File dataFile;
	private File outputFile;

	@Override
	public final void onCancelled() {

	}




	@Override
	@SuppressWarnings("rawtypes")
	protected final void onPostExecute(Object result) {
		Boolean audioResult = (Boolean)result;
		//controllo inerente ad audioresult
		if (!audioResult){
			android.support.v7.app.AppUtils.showMessage(context, context.getString(R.string.errore_nel_salvare_il_file_audio_));
		}
		DialogUtils.dismissProgress();

		if(callback!=null){
			callback.onSaved();
		}

	}

	



	@Override
	protected final Object doInBackground(Object[] params) {

		return saveAudio();
	}



	private Boolean saveAudio() {
		if (!android.support.v7.app.AppUtils.isExternalStorageWritable()) {
			return false;
		}

		audioFile = AuditionFiles.getTmpSynthFile();
		dataFile = AuditionFiles.getTmpAudioFile();
		try {
			outputFile = AuditionFiles.createTmpMixFile();
		} catch (IOException e) {
			return false;
		}
		// Any missing file makes the task report failure without mixing.
		if (audioFile== null ||dataFile == null || outputFile==null){
			return false;
		}

		try {
			//prima determino il max poi passo questo valore al metodo mix.
			double max =1;
			try {
				max  = WavAudioUtils.computeMixPeak(dataFile, audioFile);
			} catch (IOException e) {

			}
			// Only a failure of the mix itself makes the task report false; a failed peak
			// computation does not.
			WavAudioUtils.mixWavFiles(dataFile, audioFile, outputFile, max);

		} catch (IOException e) {
			return false;


		}



		return true;
	}

	@Override
	protected final void onPreExecute() {

		//mostra pannello progress bar
		DialogUtils.showProgressResOnUi(context, R.string.carico_dati, R.string.please_wait);

	}


	@Override
	public void onProgressUpdate(Object[] values) {

	}
	
}
