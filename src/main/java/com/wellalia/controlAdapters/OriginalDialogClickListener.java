/*
 * On click, pauses looping sounds and shows a new PlaySelectionDialog on each click, with the
 * owning ResultDialog set as its listener.
 */
package com.wellalia.controlAdapters;

import android.view.View;

final class OriginalDialogClickListener implements View.OnClickListener {

  private ResultDialog owner;

  OriginalDialogClickListener(final ResultDialog dialog) {
    owner = dialog;
  }

  @Override
  public final void onClick(final View v) {
    owner.stopSounds();
    PlaySelectionDialog playSelectionDialog = new PlaySelectionDialog(
        owner.context);
    playSelectionDialog.setListener(owner);
    playSelectionDialog.show();
  }
}
