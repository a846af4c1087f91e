/*
 * Stands in for the MIDI file library the app uses: text meta event (type 0x01; also seen as
 * com.a.a.a.a.p, com.sequence.model.event.kinds.SecondaryEvent). .kar files carry their
 * syllables in these.
 */
package com.midi.core.event.meta;

import com.midi.core.event.MidiEvent;

public class TextEvent extends MidiEvent {

    private final String text;

    public TextEvent(long tick, String text) {
        super(tick);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
