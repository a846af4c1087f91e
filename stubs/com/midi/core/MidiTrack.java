/*
 * Stands in for the MIDI file library the app uses: one track of a MIDI file (also seen as
 * com.a.a.b_2, com.sequence.model.Track).
 */
package com.midi.core;

import com.midi.core.event.MidiEvent;

import java.util.ArrayList;
import java.util.List;

public class MidiTrack {

    final List<MidiEvent> events = new ArrayList<MidiEvent>();
    long lengthInTicks;

    /**
     * The events read from the track, in tick order. Events the app does not use (system
     * exclusive, channel pressure, other meta events) are not kept.
     */
    public List<MidiEvent> getEvents() {
        return events;
    }
}
