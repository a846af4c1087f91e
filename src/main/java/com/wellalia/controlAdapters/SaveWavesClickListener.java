/*
 * On click, pauses looping sounds and asks for a file prefix; an accepted prefix starts the save.
 */
package com.wellalia.controlAdapters;

import android.view.View;

final class SaveWavesClickListener implements View.OnClickListener{
  private ResultDialog owner;

  SaveWavesClickListener(final ResultDialog dialog) {
    owner = dialog;
  }

  @Override
  public final void onClick(final View v) {
    owner.stopSounds();
    owner.chooseFilePrefix();
  }
}
