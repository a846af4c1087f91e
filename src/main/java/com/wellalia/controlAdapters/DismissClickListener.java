/*
 * Finish-button handler for BraniChoiceDialog: it hides the dialog and passes the dialog's
 * pendingCheck to DialogUtils.runInBackground.
 */
package com.wellalia.controlAdapters;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.wellalia.utils.DialogUtils;

final class DismissClickListener implements OnClickListener {

    private BraniChoiceDialog dialog;

    DismissClickListener(BraniChoiceDialog owner) {
        dialog = owner;

    }

    @Override
	public final void onClick(View v) {

    	// The dialog is hidden rather than cancelled, so ShowInsufficientRunnable can show it
    	// again when the song count is wrong.
    	dialog.hide();
        DialogUtils.runInBackground(dialog.pendingCheck, (Activity) dialog.context);

    }
}
