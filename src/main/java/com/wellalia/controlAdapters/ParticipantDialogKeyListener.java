/*
 * Key listener for ParticipantBraniDialog: the first back-key press cancels the dialog and calls
 * onConfirm. Other key-down events are left to the dialog.
 */
package com.wellalia.controlAdapters;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ParticipantDialogKeyListener implements DialogInterface.OnKeyListener {
    private ParticipantBraniDialog dialog;

    ParticipantDialogKeyListener(ParticipantBraniDialog owner) {
        dialog = owner;

    }

    @Override
	public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Events other than ACTION_DOWN are consumed as well
        boolean keyHandled = true;

        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // A repeat count of 0 limits this to the first press, so holding the back key does not
            // cancel and confirm repeatedly.
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                dialog.cancel();
                dialog.onConfirm();
            } else {
                // Returning false lets the dialog handle any other key normally.
                keyHandled = false;
            }

        }
        return keyHandled;
    }


}
