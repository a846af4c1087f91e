/*
 * From-file button handler for BraniChoiceDialog: it initialises ScreenTracker, then starts
 * BranoImporter.scanStorage with the dialog's context.
 */
package com.wellalia.controlAdapters;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.wellalia.fragments.brani.BranoImporter;
import com.wellalia.utils.FileSelectionListener;
import com.wellalia.utils.analytics.ScreenTracker;

final class FileSelectClickListener implements OnClickListener {
    private BraniChoiceDialog dialog;

    FileSelectClickListener(BraniChoiceDialog owner) {
        dialog = owner;
    }

    @Override
	public final void onClick(View v) {
        Context context = dialog.context;
        ScreenTracker.init();
        // The context also serves as the FileSelectionListener, so the Activity hosting the dialog
        // must implement that interface or the cast fails.
        BranoImporter.scanStorage(dialog.context, (FileSelectionListener) dialog.context);
    }
}
