/*
 * Info-button handler for ResultDialog: it stops the dialog's sounds, then shows a list dialog
 * built from its trackNames, with one icon per entry.
 */
package com.wellalia.controlAdapters;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.wellalia.auditionjury.R;
import com.wellalia.utils.DialogUtils;
import com.wellalia.utils.analytics.ScreenTracker;

final class JudgingInfoClickListener implements OnClickListener {

    private ResultDialog owner;

    JudgingInfoClickListener(ResultDialog parent) {
        owner = parent;
    }

    @Override
    public final void onClick(View v) {

        owner.stopSounds();
        Context context = owner.context;
        ScreenTracker.init();
        // The explanation title is prepended only once
        if (owner.ready) {
            owner.trackNames.add(0, owner.context.getString(R.string.spiegazione_giudizi_title));
            owner.ready = false;
        }
        // The icon array has the same length as trackNames. Row 0 is the title row and gets a
        // blank image; every other row gets the info icon. With three names this gives null_image,
        // info, info.
        Integer[] dynamicIcons = new Integer[owner.trackNames.size()];
        dynamicIcons[0] = R.drawable.null_image;
        for (int i = 1; i < dynamicIcons.length; i++) {
            dynamicIcons[i] = R.drawable.info;
        }
        DialogUtils.createDialogFromLists(owner.context, owner.trackNames, dynamicIcons, true);
    }
}
