package com.wellalia.mytest;

import android.os.Bundle;

import com.wellalia.activities.FestivalActivity;
import com.wellalia.auditionjury.AuditionScorer;

/**
 * Test screen whose levels depend only on raceMode: the perform button of each turn stores fixed
 * scores for the song instead of a sung take, then shows the turn's result.
 */
public class MainLevelsTestActivity extends FestivalActivity {

    /** 1: every score is 5, so nobody passes; otherwise 6, so everybody passes. */
    int raceMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onCancelRequested() {
        int r1, r2, v;

        // Race mode 1 sets all three categories to 5. Any other mode sets them all to 6.
        if (raceMode == 1) {
            r1 = 5;
            r2 = 5;
            v = 5;
        }
        else {
            r1 = 6;
            r2 = 6;
            v = 6;
        }

        analyzer.setFrequencyScore(r1);
        analyzer.setIntervalScore(r2);
        analyzer.setTenutaScore(v);
        // The final score is derived from the three values just set.
        analyzer.setFinalScore(AuditionScorer.combineCategories(r1,r2,v));
        try {
            saveScores();
        }
        catch (Exception e) {
            // A saving failure is only logged. The ranking is still reloaded and the result shown
            // below.
            e.printStackTrace();
        }
        getCompetition().updateRanking();
        getCompetition().showInfoDialog();
    }

}
