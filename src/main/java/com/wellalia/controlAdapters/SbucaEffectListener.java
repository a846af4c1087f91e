/*
 * Sound and finish hooks for the total-score reveal. Its start plays the roll sound, and its stop
 * plays the sound chosen by score band, starts the result image animation and makes the wrapper
 * clickable.
 */
package com.wellalia.controlAdapters;

import android.util.Log;

import com.wellalia.auditionjury.R;
import com.wellalia.utils.SoundPlayer;
import com.wellalia.views.StateListener;

final class SbucaEffectListener implements StateListener {
  private ResultDialog owner;

  SbucaEffectListener(final ResultDialog dialog) {
    owner = dialog;
  }

  @Override
  public final void onStart() {
    Log.i(ResultDialog.TAG, "pre sbuca effect");
    SoundPlayer.playSound(owner.context,
                                     R.raw.roll);
  }

  @Override
  public final void onStop() {
    Log.i(ResultDialog.TAG, "post sbuca effect");
    SoundPlayer.playSound(owner.context,
                                     owner.resultSoundId);
    owner.updateResultImage();
    owner.wrapper.setClickable(true);
  }
}
