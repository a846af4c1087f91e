/*
 * YouTube button handler for BraniChoiceDialog: it initialises ScreenTracker, then calls
 * BranoImporter.startYouTubeSearch with the dialog's context.
 */
package com.wellalia.controlAdapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.wellalia.fragments.brani.BranoImporter;
import com.wellalia.utils.analytics.ScreenTracker;

final class YouTubeSelectClickListener implements OnClickListener {
    private BraniChoiceDialog dialog;

    YouTubeSelectClickListener(BraniChoiceDialog owner) {
        dialog = owner;
    }

    @Override
	public final void onClick(View v) {
        Context context = dialog.context;
        ScreenTracker.init();
        // Requires the dialog to have been built with an Activity context; otherwise the cast
        // fails.
        BranoImporter.startYouTubeSearch((Activity) dialog.context);
    }
}
