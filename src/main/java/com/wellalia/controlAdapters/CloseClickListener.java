/*
 * Closes the owning result dialog whenever the view it is bound to is clicked.
 */
package com.wellalia.controlAdapters;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
  private ResultDialog owner;

  CloseClickListener(final ResultDialog dialog) {
    owner = dialog;
  }

  @Override
  public final void onClick(View v) {
    owner.closeDialog();
  }
}
