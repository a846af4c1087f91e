/*
 * On click, pauses looping sounds and shares the saved original recording. With no file saved yet,
 * it opens the prefix prompt and sets pendingSave, so the share follows once the save finishes.
 */
package com.wellalia.controlAdapters;

import android.view.View;

import com.wellalia.utils.analytics.ScreenTracker;

final class ShareAudioClickListener implements View.OnClickListener{
  private ResultDialog owner;

  ShareAudioClickListener(final ResultDialog dialog) {
    owner = dialog;
  }

  @Override
  public final void onClick(final View v) {
    owner.stopSounds();
    ScreenTracker.init();
    if (owner.fileName == null) {
      owner.chooseFilePrefix();
      owner.pendingSave = true;
    } else {
      owner.shareResult(true);
    }
  }
}
