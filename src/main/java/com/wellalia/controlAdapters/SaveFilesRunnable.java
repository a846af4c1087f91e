/*
 * Runs on a worker thread started by onInputAccepted and saves the original and synth files under
 * the chosen prefix. A failure in either save shows the file error but the other save still runs;
 * the score record update is posted to the UI thread only when both succeed.
 */
package com.wellalia.controlAdapters;

import android.app.Activity;

import com.wellalia.auditionjury.R;
import com.wellalia.utils.AuditionFiles;

import java.io.IOException;

final class SaveFilesRunnable implements Runnable {
  final ResultDialog dialog;
  final String fileName;

  SaveFilesRunnable(final ResultDialog dialog, final String fileName) {
    this.dialog = dialog;
    this.fileName = fileName;
  }

  @Override
  public final void run() {
    boolean success = true;
    ((Activity) dialog.context).getLayoutInflater().inflate(R.layout.progressyaapt, null);
    try {
      AuditionFiles.saveOriginal(fileName);
    } catch (IOException e) {
      dialog.showFileError();
      success = false;
    }
    try {
      AuditionFiles.saveSynth(fileName);
    } catch (IOException e) {
      dialog.showFileError();
      success = false;
    }
    if (success) {
      ((Activity) dialog.context).runOnUiThread(new SaveToMusicRunnable(this));
    }
    // An audio share deferred until a save runs here even when saving failed, and the flag is then
    // cleared.
    if (dialog.pendingSave) {
      dialog.shareResult(true);
      dialog.pendingSave = false;
    }
  }
}
