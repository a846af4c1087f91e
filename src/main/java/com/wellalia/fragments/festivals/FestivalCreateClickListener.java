/*
 * Click handler that closes FestivalsActivity and hands back, as result code 890, an intent for
 * FestivalConfigurationActivity with crea_nuovo_festival set to 1.
 */
package com.wellalia.fragments.festivals;

import android.content.Intent;
import android.view.View;

import com.wellalia.activities.FestivalConfigurationActivity;

final class FestivalCreateClickListener implements android.view.View.OnClickListener
{
    private FestivalsActivity activity;

    FestivalCreateClickListener(FestivalsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent(activity, FestivalConfigurationActivity.class);
        i.putExtra("crea_nuovo_festival", 1);
        // An embedded activity reports through its parent; otherwise the result is set on the
        // activity itself before finish() returns it.
        if (activity.getParent() == null) {
            activity.setResult(890, i);
        } else {
            activity.getParent().setResult(890, i);
        }
        activity.finish();
    }
}
