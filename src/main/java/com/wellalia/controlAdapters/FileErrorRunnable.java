/*
 * Shows the file-creation error message in the owner's context; ResultDialog posts it with
 * runOnUiThread, so worker threads can report failures through it.
 */
package com.wellalia.controlAdapters;

import com.wellalia.auditionjury.R;

final class FileErrorRunnable implements Runnable {
  private ResultDialog owner;

  FileErrorRunnable(final ResultDialog dialog) {
    owner = dialog;
  }

  @Override
  public final void run() {
    android.support.v7.app.AppUtils.showMessage(owner.context,
                                                  R.string.errore_nel_creare_il_file);
  }
}
