package com.wellalia.fragments.recordings;

/** Permette di aggiornare l'adapter quando viene eliminato un recording dalla lista*/
public interface OnRecordingDeletedListener {
    /**
     * Notifica l'activity che un record è stato cancellato.
     *
     * @param results l'array di boolean con l'esito dell'eliminazione,
     *                        cioè  results[0] conterrà il boolean
     *                        dell'esito dell'eliminazione del record dal database,
     *                        results[1] lo stesso ma per l'eliminazione del file
     *                        della traccia originale del brano e results[2] lo
     *                        stesso per il file della recording sintetica.
     */
    void onRecordingDeleted(Recording deleted, boolean[] results);
}
