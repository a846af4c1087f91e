/*
 * On click, pauses looping sounds, calls ScreenTracker.init and shares only the score text, with
 * no audio attached.
 */
package com.wellalia.controlAdapters;

import android.view.View;

import com.wellalia.utils.analytics.ScreenTracker;

final class ShareResultClickListener implements View.OnClickListener {
  private ResultDialog owner;

  ShareResultClickListener(final ResultDialog dialog) {
    owner = dialog;
  }

  @Override
  public final void onClick(final View v) {
    owner.stopSounds();
    ScreenTracker.init();
    owner.shareResult(false);
  }
}
