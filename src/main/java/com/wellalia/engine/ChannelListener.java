package com.wellalia.engine;

/**
 * Told by KaraokeMidiPlayer of the activity of each MIDI channel: a note-on with its velocity, a
 * note-off that clears the channel.
 */
public interface ChannelListener {
    void updateChannel(int channel);

    void updateChannelValue(int channel, int value);
}
