/*
 * Maps an activity's concrete type to a fixed screen name and passes that name, then the result of
 * new k().a(), to the a method of the tracker the Auditions application returns.
 */
package com.wellalia.utils.analytics;

import android.app.Activity;

import com.wellalia.activities.AuditionWithSelectorActivity;
import com.wellalia.activities.CantoLiberoNoSecondsActivity;
import com.wellalia.activities.FestivalConfigurationActivity;
import com.wellalia.auditionjury.Auditions;
import com.wellalia.auditionjury.TrackerId;
import com.google.android.gms.analytics.k;
import com.google.android.gms.analytics.p;

public class ScreenTracker {

    private final static String TAG = ScreenTracker.class.getSimpleName();

    public static void init() {

    }

    public static void release() {

    }

    public static void trackActivityScreen(Activity activity ) {

        // The cast throws ClassCastException unless the app's Application class is Auditions or a
        // subclass of it.
        p tracker = ((Auditions)activity.getApplication()).getTracker(TrackerId.APP_TRACKER);

        String screenName = "Auditions";
        // instanceof also matches subclasses of these activities; an activity matching none keeps
        // the default name.
        if (activity instanceof AuditionWithSelectorActivity) {
            screenName = "Audition";
        } else if (activity instanceof FestivalConfigurationActivity) {
            screenName = "festival";
        }
        else if (activity instanceof CantoLiberoNoSecondsActivity) {
            screenName = "CantoLibero";
        }
        tracker.a(screenName);
        tracker.a(new k().a());
    }

}
