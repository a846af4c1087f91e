/*
 * Stands in for the MIDI file library the app uses (event base class; also seen as com.a.a.a.d,
 * com.sequence.model.event.Event). Written from the app's callers.
 */
package com.midi.core.event;

/**
 * One event of a track, at an absolute tick.
 */
public abstract class MidiEvent {

    private final long tick;

    protected MidiEvent(long tick) {
        this.tick = tick;
    }

    public long getTick() {
        return tick;
    }
}
