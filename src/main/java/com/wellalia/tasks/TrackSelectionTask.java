/*
 * Randomly assigns songs from the database to contestants on a background thread, behind a
 * progress dialog. doInBackground loads every song id into an array. It then either gives each
 * contestant count independent picks or, when pickPerListener is set, draws count songs and gives
 * each one to all contestants. Every pick is stored through chooseSong for the race and level.
 * When done, the activity, which must implement SelectionListener, receives the level and the
 * contestant list.
 */
package com.wellalia.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.wellalia.auditionjury.R;
import com.wellalia.database.SongDao;
import com.wellalia.levels.Contestant;

import java.util.ArrayList;
import java.util.Random;

/**
 * Classe che effettua l'estrazione a sorte dei brani
 */
public class TrackSelectionTask extends AsyncTask {

    private ProgressDialog progressDialog;
    private final String logTag = TrackSelectionTask.class.getSimpleName();

    private Activity activity;
    private int count;
    private long garaId;
    private int level;
    private boolean pickPerListener;
    private ArrayList<Contestant> listeners;
    private long[] trackIds;

    /**
     * Costruttore vuoto
     */
    public TrackSelectionTask() {}

    /**
     * Costruttore con parametri
     */
    public TrackSelectionTask(long gara, boolean criterio, int num, int liv, ArrayList<Contestant> players, Context ctx) {
        activity = (Activity) ctx;
        count = num;
        pickPerListener = criterio;
        listeners = players;
        garaId = gara;
        level = liv;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(activity, activity.getString(R.string.selecting_tracks),
                activity.getString(R.string.please_wait), true);
    }

    @Override
    protected Object doInBackground(Object[] params) {

        SongDao dao = new SongDao(activity);
        dao.open();

        int numRows;
        Cursor c = dao.queryAll();

        numRows = c.getCount();
        // With an empty table nothing is assigned and false is returned, but onPostExecute ignores
        // the result and still notifies the listener.
        if (numRows == 0) {
            Log.e(logTag, "nessun brano in db");
            c.close();
            dao.close();
            return false;
        }

        trackIds = new long[numRows];
        int counter = 0;

        /**
         * Caricamento array ids in memoria
         */
        while (c.moveToNext()) {
            long tarck = c.getLong(c.getColumnIndex("_id"));
            trackIds[counter] = tarck;
            counter++;
        }

        Random random = new Random();
        int r;

        // Picks may repeat, both between rounds and, in this branch, between contestants.
        if (!pickPerListener) {
            for (Contestant g : listeners) {
                for (int i = 0; i < count; i++) {
                    /**
                     * indice casuale tra 1 e numRows
                     */
                    r = random.nextInt(numRows + 1 - 1) + 1;
                    // r lies in 1..numRows, so r - 1 is a valid index; with 3 songs nextInt(3)
                    // gives 0 to 2 and r is 1 to 3.
                    g.chooseSong(garaId, trackIds[r - 1], level, activity);
                }
            }
        }
        else {
            /**
             * scegliam per ogni round un brano ed associamolo a tutti
             */
            for (int i = 0; i < count; i++) {
                // Same 1..numRows range, but one draw per round is shared by every contestant.
                r = random.nextInt(numRows + 1 - 1) + 1;
                for (Contestant g : listeners) {
                    g.chooseSong(garaId, trackIds[r - 1], level, activity);
                }
            }
        }

        c.close();
        dao.close();

        return true;
    }

    @Override
    public void onProgressUpdate(Object[] values) {

    }


    @Override
    protected void onPostExecute(Object res) {

        progressDialog.cancel();

        ((SelectionListener)activity).onSelectionReady(level, listeners);
    }

    @Override
    public void onCancelled() {
        // Cancelling only closes the dialog; the listener is not notified.
        progressDialog.cancel();
    }
}
