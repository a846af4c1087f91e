/*
 * Loads festivals from the database as Festival objects. The constructor opens a ScoreDao and a
 * CompetitionDao, which stay open until close() is called, and decides once whether the loader is
 * offline from FestivalUtils.hasActiveRaces. Both public getters go through queryFestivals, which
 * walks a cursor, loads one Festival per row id and closes the cursor.
 */
package com.wellalia.fragments.festivals;

import android.content.Context;
import android.database.Cursor;

import com.wellalia.database.CompetitionDao;
import com.wellalia.database.FestivalUtils;
import com.wellalia.database.ScoreDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class FestivalLoader {
    private static final String TAG = FestivalLoader.class.getSimpleName();
    private Context context;
    private CompetitionDao festivalDb;
    private ScoreDao dataHelper;
    /**
     * Fixed at construction: true when hasActiveRaces is false, and then every query returns null.
     */
    private boolean offline = false;

    public FestivalLoader(Context context) {
        this.context = context;

        dataHelper = new ScoreDao(this.context);
        dataHelper.open();

        festivalDb = new CompetitionDao(this.context);
        festivalDb.open();

        if(FestivalUtils.hasActiveRaces(context))
            offline = false;
        else
            offline = true;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
    }

    public final boolean isOffline() {
        return offline;
    }

    public final ArrayList<Festival> getActiveFestivals(){
        return queryFestivals(true);
    }

    public final ArrayList<Festival> getPastFestivals(){
        return queryFestivals(false);
    }

    /**
     * Returns null when offline or when the cursor has no rows, never an empty list, so callers
     * must check for null.
     */
    private ArrayList<Festival> queryFestivals(boolean active)
    {
        ArrayList<Festival> audiozz = null;
            if (offline)
                return null;

        Cursor jury_c;

        // Active festivals come from queryOpenCompetitions, past ones from queryClosedActive.
        if(active)
            jury_c = festivalDb.queryOpenCompetitions();
        else jury_c = festivalDb.queryClosedActive();

        if(jury_c.getCount() > 0)
        {
            audiozz = new ArrayList<>();
            //cycle among the festivals
            while(jury_c.moveToNext())
            {
                long festivalId = FestivalUtils.getRowId(jury_c);


                Festival festival = Festival.loadFestival(festivalDb, festivalId);
                audiozz.add(festival);
            }
        }
        if(jury_c != null)
            jury_c.close();

        return audiozz;
    }


    /**
     * Closes both DAOs the constructor opened.
     */
    public final void close(){
        dataHelper.close();
        festivalDb.close();
    }

}
