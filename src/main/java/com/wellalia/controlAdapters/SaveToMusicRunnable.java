package com.wellalia.controlAdapters;

import com.wellalia.activities.SingerRecorderOnFileNoSecondsActivity;
import com.wellalia.database.ScoreDao;
import com.wellalia.utils.AuditionFiles;

/**
 * Posted to the UI thread only after both files were saved, to link the saved path to the score
 * record.
 */
final class SaveToMusicRunnable implements Runnable {

  private SaveFilesRunnable saveFiles;

  SaveToMusicRunnable(final SaveFilesRunnable saveFilesRunnable) {
    saveFiles = saveFilesRunnable;
  }

  @Override
  public final void run() {
    // Without brano there is no score record to update, and only the final showMessage call runs.
    if (saveFiles.dialog.brano != null) {
      ScoreDao scoreStore = saveFiles.dialog.brano.getScoreStore();
      // The context must be a SingerRecorderOnFileNoSecondsActivity. The take's start, end and
      // duration in ms go to the score row (inizio_reg, fine_reg, durata_reg).
      long inizio = ((SingerRecorderOnFileNoSecondsActivity) saveFiles.dialog.context)
          .getRecordStartMs(),
          fine = ((SingerRecorderOnFileNoSecondsActivity) saveFiles.dialog.context)
              .getRecordEndMs(),
          durata = ((SingerRecorderOnFileNoSecondsActivity) saveFiles.dialog.context)
              .getRecordDurationMs();

      // The store stays open across both updates. The path is the storage directory plus the
      // chosen name, e.g. "<dir>/take1".
      scoreStore.open();
      scoreStore.updateRegistration(saveFiles.dialog.brano.getScoreId(), inizio, fine,
                                    durata);
      scoreStore.updateSavePath(saveFiles.dialog.brano.getScoreId(),
                                AuditionFiles.getOrCreateStorageDirectory()
                                    + "/" + saveFiles.fileName);
      scoreStore.close();
    }
    android.support.v7.app.AppUtils.showMessage(saveFiles.dialog.context,
                                                  "File saved on Music directory");
  }
}
