/*
 * Runnable that BraniChoiceDialog posts to the UI thread to put the given text into its titleView,
 * which must be non-null.
 */
package com.wellalia.controlAdapters;

final class SetTextRunnable implements Runnable {
    private BraniChoiceDialog dialog;
    private String text;

    SetTextRunnable(BraniChoiceDialog braniChoiceDialog, String term) {
        dialog = braniChoiceDialog;
        text = term;
    }

    @Override
	public final void run() {
        dialog.titleView.setText(text);
    }
}
