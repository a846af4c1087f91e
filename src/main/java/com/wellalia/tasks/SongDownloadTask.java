/*
 * Downloads a song's file from its URL into the songs directory as the title plus ".mid" on a
 * background thread, then stores the file path on the song and reports through the context, which
 * must implement DownloadCallback. The constructor checks network, writable external storage and
 * the songs directory in that order, stopping at the first failure and recording an error code.
 * downloadFile only runs when no error was recorded. onPostExecute turns a failure code into a
 * message, reports success or failure, and dismisses the progress dialog shown in onPreExecute.
 */
package com.wellalia.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.wellalia.auditionjury.R;
import com.wellalia.levels.Brano;
import com.wellalia.utils.AuditionFiles;
import com.wellalia.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Classe che a partire da un titolo e url di un brano passato, scarica il file relativo
 * nella cartella songs della scheda sd. Se esiste un file con lo stesso nome viene sovrascritto.
 * Al termine del download esegue l'aggiornamento del brano con il percorso del file
 */

public class SongDownloadTask extends AsyncTask {

    /*
        Variabili in ingresso
     */
    private Context context;
    private Brano brano;

    private ProgressDialog progressDialog;

    private String logTag = SongDownloadTask.class.getSimpleName();
    /*
        Variabili per la creazione della cartella songs
     */
    private File outputDir;

    /**
     * Error codes start at 1 so that code minus 1 indexes statusMessageIds; the array's order must
     * follow these values.
     */
    private final int ERR_SD_CARD_NOT_READY = 0x01;
    private final int ERR_NOT_CREATING_SONGS_FOLDER = 0x02;
    private final int ERR_NETWORK_NOT_READY = 0x03;
    private final int ERR_SAVING_SONG_FILE = 0x04;
    private final int SUCCESS = 0x00;

    private final int[] statusMessageIds = {
            R.string.status_sd_not_ready,
            R.string.status_songs_folder_not_created,
            R.string.status_network_error,
            R.string.status_file_not_saved
    };

    /**
     * Stays SUCCESS only if every constructor check passes and the download does not throw.
     */
    private int errorCode = SUCCESS;

    public SongDownloadTask(Context context, Brano brano) {

        this.context = context;
        this.brano = brano;

        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            errorCode = ERR_NETWORK_NOT_READY;
            return;
        }

        if (!android.support.v7.app.AppUtils.isExternalStorageWritable()) {
            Log.e(logTag, "scheda sd non pronta");
            errorCode = ERR_SD_CARD_NOT_READY;
            return;
        }

        try {
            outputDir = AuditionFiles.getSongsDirectory();
        }
        catch (IOException e) {
            errorCode = ERR_NOT_CREATING_SONGS_FOLDER;
            Log.e(logTag, "errore nel creare cartella songs: "+e.getMessage());
            return;
        }
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = ProgressDialog.show(context, "DownLoading " + brano.getTitle(), "Please wait...", true);
    }

    @Override
    protected Object doInBackground(Object[] params) {

        return downloadFile();
    }

    @Override
    protected void onPostExecute(Object res) {

        File file = (File) res;

        // A failure code picks its message by position, e.g. a network failure sets code 3 and
        // shows statusMessageIds[2].
        if (file == null || !file.exists()) {
            ((DownloadCallback)context).onFailure();
            android.support.v7.app.AppUtils.showMessage(context, context.getString(statusMessageIds[errorCode - 1]));
        }
        else {
            // The download counts as a success only when the song also accepts the new path;
            // otherwise the caller gets onFailure.
            if (brano.setPath(context, file.getAbsolutePath())) {
                android.support.v7.app.AppUtils.showMessage(context, context.getString(R.string.file_creato_con_successo));
                ((DownloadCallback)context).onSuccess();
            } else {
                android.support.v7.app.AppUtils.showMessage(context, context.getString(R.string.errore_aggiornamento_brano));
                ((DownloadCallback)context).onFailure();
            }
        }

        progressDialog.cancel();
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        super.onProgressUpdate((Integer[])values);
    }

    private File downloadFile() {

        File file = null;

        if (errorCode == SUCCESS) {
            try {
                // FileOutputStream replaces any existing file with the same name.
                file = new File(outputDir, brano.getTitle() + ".mid");
                // The title comes from the song and may contain path parts, so any file that
                // resolves outside the songs folder is rejected; the thrown IOException is handled
                // like any other download failure.
                if (!isInsideFolder(outputDir, file)) {
                    throw new IOException("percorso non valido: " + file.getPath());
                }
                URL url = new URL(brano.getUrl());

                InputStream input = url.openStream();
                OutputStream output = new FileOutputStream(file);

                android.support.v7.app.AppUtils.copyAndClose(input, output);

                output.close();
            }
            catch (Exception e) {
                // Any failure, including a bad path or URL, nulls the file and sets
                // ERR_SAVING_SONG_FILE.
                Log.e(logTag, e.getMessage());
                file = null;
                errorCode = ERR_SAVING_SONG_FILE;
            }
        }

        return file;
    }

    /**
     * Appending the separator keeps a sibling folder such as songs2 from matching the prefix
     * songs; canonical paths resolve ".." segments before the comparison.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

}
