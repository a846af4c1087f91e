/*
 * Stands in for the MIDI file library the app uses: common base of the channel-message events.
 */
package com.midi.core.event;

public abstract class ChannelEvent extends MidiEvent {

    private final int channel;

    protected ChannelEvent(long tick, int channel) {
        super(tick);
        this.channel = channel;
    }

    public int getChannel() {
        return channel;
    }
}
