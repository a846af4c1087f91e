/*
 * Runs on the UI thread when the song count is wrong: it shows the hidden BraniChoiceDialog again
 * and displays the insufficient-selections message through AppUtils.showMessage.
 */
package com.wellalia.controlAdapters;

import com.wellalia.auditionjury.R;

final class ShowInsufficientRunnable implements Runnable {
    private SelectionCheckRunnable checker;

    ShowInsufficientRunnable(SelectionCheckRunnable parent) {
        checker = parent;
    }

    @Override
	public final void run() {
        checker.dialog.show();
        android.support.v7.app.AppUtils.showMessage(checker.dialog.context, checker.dialog.context.getString(R.string.numero_non_sufficente_di_selezioni));
    }
}
