package com.wellalia.utils.midi;

import com.midi.core.MidiFile;
import com.midi.core.util.MidiProcessor;

/**
 * Passes the sequence to the superclass, and gives the running state under the name the players
 * read it by.
 */
public final class SequenceHelper extends MidiProcessor {

    public SequenceHelper(MidiFile inputStream) {
        super(inputStream);
    }

    /**
     * The players' isReady() reads this as "is playing": true while the processor runs.
     */
    public final boolean isFinished() {
        return isRunning();
    }

}
