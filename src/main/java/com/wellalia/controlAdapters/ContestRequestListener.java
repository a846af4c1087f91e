/*
 * Dialog callback that ignores selections and, once the notice is dismissed, has the owner send
 * the contest email with the recorded audio.
 */
package com.wellalia.controlAdapters;

import com.wellalia.pro.DialogCallback;

final class ContestRequestListener implements DialogCallback {

  private ResultDialog owner;

  ContestRequestListener(final ResultDialog dialog) {
    owner = dialog;
  }

  @Override
  public final void onSelected(final int which) {
  }

  @Override
  public final void onDismiss() {
    owner.showContestDialog();
  }
}
