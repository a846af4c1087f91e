/*
 * Stands in for the MIDI file library the app uses: pitch bend event (0xEn).
 */
package com.midi.core.event;

public class PitchBend extends ChannelEvent {

    private final int value;

    public PitchBend(long tick, int channel, int value) {
        super(tick, channel);
        this.value = value;
    }

    /**
     * The 14-bit bend amount, 0 to 16383, 8192 being no bend.
     */
    public int getValue() {
        return value;
    }
}
