/*
 * Finish-button handler for ParticipantBraniDialog: it cancels the dialog, then calls onDismissed,
 * which reports onBackDismissed to the context.
 */
package com.wellalia.controlAdapters;

import android.view.View;
import android.view.View.OnClickListener;

final class ParticipantDialogClickListener implements OnClickListener {

    private ParticipantBraniDialog dialog;

    ParticipantDialogClickListener(ParticipantBraniDialog owner) {
        dialog = owner;

    }

    @Override
	public final void onClick(View v) {
        dialog.cancel();
        dialog.onDismissed();
    }


}
