package com.wellalia.mytest;

import android.os.Bundle;

import com.wellalia.activities.FestivalActivity;
import com.wellalia.auditionjury.AuditionScorer;

/**
 * Test screen whose levels depend only on raceMode.
 */
public class MainLevelsTestActivity extends FestivalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void configureLevels() {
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

        levels.setFirstCategory(r1);
        levels.setSecondCategory(r2);
        levels.setThirdCategory(v);
        // The combined category is derived from the three values just set.
        levels.setCombinedCategory(AuditionScorer.combineCategories(r1,r2,v));
        try {
            loadLevels();
        }
        catch (Exception e) {
            // A loading failure is only logged. The controller is still reloaded and refreshed
            // below.
            e.printStackTrace();
        }
        getController().reload();
        getController().refresh();
    }

}
