/*
 * On click, pauses looping sounds and then shows the owner's info notice, which leads on to
 * contesting the result.
 */
package com.wellalia.controlAdapters;

import android.view.View;

final class ContestClickListener implements View.OnClickListener {
  private ResultDialog owner;

  ContestClickListener(final ResultDialog dialog) {
    owner = dialog;
  }

  @Override
  public final void onClick(final View v) {
    owner.stopSounds();
    owner.showInfoDialog();
  }
}
