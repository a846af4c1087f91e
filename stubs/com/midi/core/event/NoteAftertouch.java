/*
 * Stands in for the MIDI file library the app uses: polyphonic key pressure event (0xAn).
 */
package com.midi.core.event;

public class NoteAftertouch extends ChannelEvent {

    private final int noteValue;
    private final int amount;

    public NoteAftertouch(long tick, int channel, int noteValue, int amount) {
        super(tick, channel);
        this.noteValue = noteValue;
        this.amount = amount;
    }

    public int getNoteValue() {
        return noteValue;
    }

    public int getAmount() {
        return amount;
    }
}
