/*
 * Stands in for the MIDI file library the app uses: the listener of MidiProcessor, in the form
 * the app's players implement it.
 */
package com.midi.core.util;

import com.midi.core.event.MidiEvent;

public interface MidiEventListener {

    /** Called on the processor thread each time playback starts or resumes. */
    void onStart();

    /**
     * @param ms          playback position in milliseconds when the event is dispatched
     * @param trackNumber index of the event's track in the file
     */
    void onEvent(MidiEvent event, long ms, int trackNumber);

    /** @param finished true when the last event was played, false when stop() ended playback */
    void onStop(boolean finished);
}
