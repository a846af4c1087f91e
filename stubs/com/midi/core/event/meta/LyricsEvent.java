/*
 * Stands in for the MIDI file library the app uses: lyric meta event (type 0x05; also seen as
 * com.a.a.a.a.g, com.sequence.model.event.kinds.PrimaryEvent).
 */
package com.midi.core.event.meta;

import com.midi.core.event.MidiEvent;

public class LyricsEvent extends MidiEvent {

    private final String text;

    public LyricsEvent(long tick, String text) {
        super(tick);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
