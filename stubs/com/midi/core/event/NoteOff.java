/*
 * Stands in for the MIDI file library the app uses: note-off event (0x8n).
 */
package com.midi.core.event;

public class NoteOff extends ChannelEvent {

    private int noteValue;

    public NoteOff(long tick, int channel, int noteValue) {
        super(tick, channel);
        this.noteValue = noteValue;
    }

    public int getNoteValue() {
        return noteValue;
    }

    public void setNoteValue(int noteValue) {
        this.noteValue = noteValue;
    }
}
