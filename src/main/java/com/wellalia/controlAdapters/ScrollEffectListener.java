/*
 * Sound hooks shared by the two sub-score scrolling views: each start plays the roll sound and
 * each stop plays R.raw.piatto. Because one instance serves both views, each sound can play twice,
 * once for each view.
 */
package com.wellalia.controlAdapters;

import android.util.Log;

import com.wellalia.auditionjury.R;
import com.wellalia.utils.SoundPlayer;
import com.wellalia.views.StateListener;

final class ScrollEffectListener implements StateListener {
  private ResultDialog owner;

  ScrollEffectListener(final ResultDialog dialog) {
    owner = dialog;
  }

  @Override
  public final void onStart() {
    Log.i(ResultDialog.TAG, "pre scorrevole effect");
    SoundPlayer.playSound(owner.context,
                                     R.raw.roll);
  }

  @Override
  public final void onStop() {
    Log.i(ResultDialog.TAG, "post scorrevole effect");
    SoundPlayer.playSound(owner.context,
                                     R.raw.piatto);

  }
}
