/*
 * Checks a BraniChoiceDialog song selection after the finish button is pressed. It copies the list
 * view's chosen songs into the dialog, then either applies them and cancels the dialog or shows it
 * again with a warning.
 */
package com.wellalia.controlAdapters;

import android.app.Activity;

final class SelectionCheckRunnable implements Runnable {
    final BraniChoiceDialog dialog;
    private int expectedCount;

    SelectionCheckRunnable(BraniChoiceDialog braniChoiceDialog, int numSelections) {
        dialog = braniChoiceDialog;
        expectedCount = numSelections;
    }

    @Override
	public final void run() {

        dialog.selectedBrani = dialog.getSelectionView().getBraniSceltiList();
        // Applies only when exactly expectedCount songs are chosen: with expectedCount 2, one
        // choice and three choices both lead to the warning. The isEmpty test also rejects an
        // empty list when expectedCount is 0.
        if (!dialog.selectedBrani.isEmpty() && dialog.selectedBrani.size() == expectedCount) {
            dialog.onBraniSelected(dialog.selectedBrani);
            dialog.cancel();
        } else {
            ((Activity) dialog.context).runOnUiThread(new ShowInsufficientRunnable(this));
        }
    }
}
