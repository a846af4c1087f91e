/*
 * On click, pauses looping sounds, calls ScreenTracker.init and has the owner build and show a new
 * post dialog.
 */
package com.wellalia.controlAdapters;

import android.view.View;

import com.wellalia.utils.analytics.ScreenTracker;

final class PostFacebookClickListener implements View.OnClickListener {
  private ResultDialog owner;

  PostFacebookClickListener(final ResultDialog dialog) {
    owner = dialog;
  }

  @Override
  public final void onClick(final View v) {
    owner.stopSounds();
    ScreenTracker.init();
    owner.showPostDialog();
  }
}
