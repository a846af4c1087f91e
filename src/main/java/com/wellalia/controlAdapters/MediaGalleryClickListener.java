/*
 * Media-gallery button handler for BraniChoiceDialog: it initialises ScreenTracker and calls
 * EmailSender.openMediaGallery with the dialog's context.
 */
package com.wellalia.controlAdapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.wellalia.utils.EmailSender;
import com.wellalia.utils.analytics.ScreenTracker;

final class MediaGalleryClickListener implements OnClickListener {
    private BraniChoiceDialog dialog;

    MediaGalleryClickListener(BraniChoiceDialog owner) {
        dialog = owner;
    }

    @Override
	public final void onClick(View v) {
        Context context = dialog.context;
        ScreenTracker.init();
        // The cast requires the dialog to have been built with an Activity context.
        EmailSender.openMediaGallery((Activity) dialog.context);
    }
}
