/*
 * On click, pauses looping sounds, calls ScreenTracker.init and opens the help dialog under the
 * "aiuto_result" key, passing a NoOpListener so nothing follows its closing.
 */
package com.wellalia.controlAdapters;

import android.view.View;

import com.wellalia.pro.HelpManager;
import com.wellalia.utils.analytics.ScreenTracker;

final class HelpClickListener implements View.OnClickListener {
  private ResultDialog owner;

  HelpClickListener(final ResultDialog dialog) {
    owner = dialog;
  }

  @Override
  public final void onClick(final View v) {
    owner.stopSounds();
    ScreenTracker.init();
    HelpManager.showHelpDialog(owner.context, "aiuto_result", false,
                                   new NoOpListener());
  }
}
