/*
 * Callbacks that ParticipantBraniDialog makes on its context: onConfirmed from the back key,
 * onBackDismissed from the finish button.
 */
package com.wellalia.controlAdapters;

public interface ParticipantDialogCallback {
    public void onConfirmed();

    public void onBackDismissed();
}
