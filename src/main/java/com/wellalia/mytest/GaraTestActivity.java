/*
 * Builds a two-performer test race and opens the test levels screen on it. After the parent's
 * onCreate it creates and loads a festival, adds the performers and applies and saves the
 * configuration from one row of a fixed table. When the choice type is 0 it loads the first two
 * songs in the database as the song list. It then clears song assignments, updates the race state
 * and starts MainLevelsTestActivity with the new festival id.
 */
package com.wellalia.mytest;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.wellalia.activities.FestivalConfigurationActivity;
import com.wellalia.database.FestivalUtils;
import com.wellalia.database.SongDao;
import com.wellalia.levels.Brano;
import com.wellalia.levels.Contestant;

import java.util.ArrayList;

public class GaraTestActivity extends FestivalConfigurationActivity {

    private static final String[] testNames = {"test1","test2"};
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the parent already sees test mode (restarted: no start
        // screen set-up, no wait sound) while it runs its own onCreate.
        restarted = true;
        super.onCreate(savedInstanceState);
        // Selects the third row of prototipi, {0, 0, 1, 2, 2, 2}; the index must stay below the
        // table's seven rows.
        currentIndex = 2;

        // Each row holds the six applyConfig arguments in order.
        int[][] prototipi = {
                { 0,   0,   0,   2,   2,   2 },
                { 0,   1,   0,   2,   2,   2 },
                { 0,   0,   1,   2,   2,   2 },
                { 0,   1,   1,   2,   2,   2 },
                { 1,   0,   1,   2,   2,   2 },
                { 1,   1,   1,   2,   2,   2 },
                { 1,   0,   0,   2,   2,   2 }
        };
        // The festival must exist before its configuration is loaded and before performers are
        // linked to currentFestivalId.
        createFestival();
        loadFestivalConfig();

        competitors = new ArrayList<Contestant>();

        // addPerformer stores each performer and its link to the race.
        for (String name : testNames) {
            FestivalUtils.addPerformer(name, competitors, this, currentFestivalId);
        }

        applyConfig(prototipi[currentIndex][0],
                prototipi[currentIndex][1],
                prototipi[currentIndex][2],
                prototipi[currentIndex][3],
                prototipi[currentIndex][4],
                prototipi[currentIndex][5]);
        saveConfig();
        if (config.getChoiceType() == 0) {
            SongDao dao = new SongDao(this);
            dao.open();
            Cursor c = dao.queryAll();
            // With fewer than two songs the two-song list cannot be filled, so the cursor and DAO
            // are closed and the activity ends without starting the race.
            if (c.getCount() < 2) {
                c.close();
                dao.close();
                this.finish();
                return;
            }
            // A new cursor sits before the first row, so this move lands on row one and the second
            // move below lands on row two.
            c.moveToNext();
            long id = c.getLong(c.getColumnIndex("_id"));
            Brano b1 = new Brano(id, this);
            b1.loadFromDb(true);
            c.moveToNext();
            id = c.getLong(c.getColumnIndex("_id"));
            Brano b2 = new Brano(id, this);
            b2.loadFromDb(true);
            c.close();
            dao.close();
            songs = new ArrayList<Brano>();
            songs.add(b1);
            songs.add(b2);
        }
        // Any value other than 1 clears songs per competitor by position, here 0 and 1 for the two
        // test names; 1 resets every song at once.
        if (config.getSameOrDifferent() != 1) {
            int i = 0;
            for (Object contestant : competitors) {
                clearSongsForCompetitor(i);
                i++;
            }
        } else
            resetAllSongs();

        FestivalUtils.updateCurrentRaceState(5, this, config, 1);

        // The festival id goes to the test levels screen under this extra key.
        Intent auditionsIntent = new Intent(this, MainLevelsTestActivity.class);
        auditionsIntent.putExtra("com.wellalia.auditions.curr_gara_id", currentFestivalId);
        startActivity(auditionsIntent);

    }

}
