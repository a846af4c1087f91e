package com.wellalia.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.wellalia.auditionjury.R;
import com.wellalia.utils.AuditionFiles;
import com.wellalia.utils.DialogUtils;
import com.wellalia.utils.WavAudioUtils;

import java.io.File;
import java.io.IOException;

/**
 * salva in background il file audio registrato, e a richiesta quello
 * sintetizzato e il mix, nella cartella di output
 *
 */
public class SaveDataTask extends AsyncTask{

	//nome del file non di tmp naturalmente
	private String fileName;
	private Context context;
	private SaveResultListener listener;
	
	public SaveDataTask(){
		super();
	}

	/**
	 * listener must be non-null: onCancelled and onPostExecute call it with no check.
	 */
	public SaveDataTask(String fileName, Context context, SaveResultListener listener) {
		this.fileName =fileName;
		this.context = context;
		this.listener = listener;
	}
	private static final String TAG = SaveDataTask.class.getSimpleName();
	private File outputDir =null;
	private boolean withSynth = false;
	private boolean makeMix = false;
	private boolean notifyUser =true;
	
	
	public final void enableSynth(){
		withSynth =true;
	}

	public final void enableMix() {
		this.makeMix =true;
		
	}
	
	public final void setOutputDir (File path){
		this.outputDir = path;
	}
	@Override
	public void onCancelled() {
		//questo permette di notificare l'utente del fallimento
		DialogUtils.dismissProgress();
		listener.onSaveResult(false);
		
	}




	@SuppressWarnings("rawtypes")
	@Override
	protected void onPostExecute(Object result) {
		boolean saved = ((Boolean) result);
		
		//controllo inerente ad audioresult
		if (!saved ){
			// On failure outputDir may still be null, so an empty path is shown.
			String dirPath = outputDir != null ? outputDir.getAbsolutePath() : "";
			android.support.v7.app.AppUtils.showMessage(context, "Errore nel salvare il file dati :"+dirPath+"/"+fileName);
		}else {
			if (notifyUser ){
				// Reaching success means saveFiles set outputDir, so it is non-null here.
				android.support.v7.app.AppUtils.showMessage(context,"File dati salvato in :"+outputDir.getAbsolutePath()+"/"+fileName);
					}
		}
		DialogUtils.dismissProgress();
		listener.onSaveResult(saved);
	}

	



	@Override
	protected Object doInBackground(Object[] params) {
		
		return saveFiles();
	}
	
	private Boolean saveFiles() {
		if (!android.support.v7.app.AppUtils.isExternalStorageWritable()) {
			return false;
		}
		// Without an explicit folder, the public Music folder or the external storage root is
		// used, depending on the check.
		if (outputDir==null){
			if (!android.support.v7.app.AppUtils.lacksMusicFolder()) {
				outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
			}
			else {
				outputDir = Environment.getExternalStorageDirectory();
			}
		}
		if (outputDir==null){
			return false;
		}
		//NB attenzione non mi serve il percorso del file solo la "directory"
		outputDir.mkdirs();
		File audioFile;
		try {
			audioFile = AuditionFiles.createTmpAudioFile();
		} catch (IOException e1) {
			return false;
		}
		if (audioFile==null){
			return false;
		}
		File synthetizedAudioFile =null;
		if (withSynth){
			synthetizedAudioFile = AuditionFiles.getTmpSynthFile();
		}
		boolean saveResult;
		if (withSynth){
			// With synth, the files get "_synth" and "_orig" suffixes. Without it, the recording
			// keeps the bare fileName.
			boolean saveSynthResult = WavAudioUtils.saveWaveFile(synthetizedAudioFile, this.fileName+"_synth", outputDir);
			boolean saveOrigResult = WavAudioUtils.saveWaveFile(audioFile, this.fileName+"_orig", outputDir);
			if (makeMix){
				// The mix goes to the tmp folder as tmp_mix.raw.wav, where getMixWavPath looks for
				// it. Its result does not affect saveResult.
				WavAudioUtils.saveWaveFile(AuditionFiles.getTmpMixFile(), AuditionFiles.getTmpMixFile().getName(), AuditionFiles.getTmpDirectory());
			}
			//entrambi i salvataggi devono riuscire
			saveResult = saveSynthResult & saveOrigResult;
		}
		else {
			saveResult = WavAudioUtils.saveWaveFile(audioFile, this.fileName, outputDir);
		}

		return saveResult;
	}

	@Override
	protected void onPreExecute() {

		//mostra pannello progress bar
		
		DialogUtils.showProgressResOnUi(context, R.string.carico_dati, R.string.please_wait);

	}

	@Override
	public void onProgressUpdate(Object[] values) {

	}
	/**
	 * Suppresses only the success message; failures are always shown.
	 */
	public final void disableNotify() {
		notifyUser =false;
		
	}
}
