/*
 * Stands in for the MIDI file library the app uses: note-on event (0x9n; also seen as com.a.a.a.f).
 * A note-on with velocity 0 stays a NoteOn, as in the file.
 */
package com.midi.core.event;

public class NoteOn extends ChannelEvent {

    private int noteValue;
    private final int velocity;
    private long duration;

    public NoteOn(long tick, int channel, int noteValue, int velocity) {
        super(tick, channel);
        this.noteValue = noteValue;
        this.velocity = velocity;
    }

    public int getNoteValue() {
        return noteValue;
    }

    public void setNoteValue(int noteValue) {
        this.noteValue = noteValue;
    }

    public int getVelocity() {
        return velocity;
    }

    /**
     * Ticks from this note-on to the note-off (or velocity-0 note-on) of the same channel and note
     * in the same track, found when the file is read; 0 if there is none.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
