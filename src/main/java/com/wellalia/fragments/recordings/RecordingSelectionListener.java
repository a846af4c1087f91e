package com.wellalia.fragments.recordings;

public interface RecordingSelectionListener  {
    /**
     * Callback for when an item has been selected.
     */
    void onRecordingAdded(Recording rec);
    
    /**
     * Called from RecordingScrollListener. RecordingsActivity responds by destroying its banner
     * manager.
     */
    void onRecordingsReset();
}
