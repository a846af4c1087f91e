/*
 * Touch listener on the pager that triggers the activity's one-time tutorial; returning false
 * leaves the event for the pager's own swipe handling.
 */
package com.wellalia.fragments.festivals;

import android.view.MotionEvent;
import android.view.View;

final class FestivalsActivityTouchListener implements View.OnTouchListener
{
    private FestivalsActivity activity;

    FestivalsActivityTouchListener(FestivalsActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.showTutorial();
        return false;
    }
}
