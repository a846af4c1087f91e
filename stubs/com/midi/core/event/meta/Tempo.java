/*
 * Stands in for the MIDI file library the app uses: set-tempo meta event (type 0x51; also seen as
 * com.a.a.a.a.o).
 */
package com.midi.core.event.meta;

import com.midi.core.event.MidiEvent;

public class Tempo extends MidiEvent {

    /** 120 bpm, the tempo of a file that sets none. */
    public static final int DEFAULT_MPQN = 500000;

    private int mpqn;

    public Tempo(long tick, int mpqn) {
        super(tick);
        this.mpqn = mpqn;
    }

    public int getMicrosPerQuarterNote() {
        return mpqn;
    }

    public float getBpm() {
        return 60000000f / mpqn;
    }

    public void setBpm(float bpm) {
        mpqn = Math.round(60000000f / bpm);
    }
}
