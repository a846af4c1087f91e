/*
 * Stands in for the MIDI file library the app uses: time conversions and the raw MIDI messages
 * the players send to the synth (also seen as com.a.a.b.f).
 */
package com.midi.core.util;

public final class MidiUtil {

    private MidiUtil() {
    }

    /**
     * @param mpqn       microseconds per quarter note
     * @param resolution ticks per quarter note
     */
    public static long ticksToMs(long ticks, int mpqn, int resolution) {
        return (long) ((double) ticks * mpqn / resolution / 1000.0);
    }

    public static long msToTicks(long ms, int mpqn, int ppq) {
        return (long) (ms * 1000.0 / mpqn * ppq);
    }

    /**
     * A note-on message. A MIDI message has no duration: the note sounds until its note-off, so
     * duration is not part of the bytes.
     */
    public static byte[] noteOnMessage(int channel, int note, int velocity, int duration) {
        return message(0x90, channel, note, velocity);
    }

    public static byte[] noteOffMessage(int channel, int note) {
        return message(0x80, channel, note, 0);
    }

    public static byte[] controllerMessage(int channel, int controller, int value) {
        return message(0xB0, channel, controller, value);
    }

    /** @param value the 14-bit bend amount, 8192 being no bend */
    public static byte[] pitchBendMessage(int value, int channel) {
        return message(0xE0, channel, value & 0x7F, value >> 7);
    }

    public static byte[] aftertouchMessage(int channel, int note, int amount) {
        return message(0xA0, channel, note, amount);
    }

    /** The one-byte MIDI timing clock message (0xF8), sent 24 times per quarter note. */
    public static byte[] clockMessage() {
        return new byte[] { (byte) 0xF8 };
    }

    private static byte[] message(int command, int channel, int data1, int data2) {
        return new byte[] { (byte) (command | (channel & 0x0F)), (byte) (data1 & 0x7F),
                (byte) (data2 & 0x7F) };
    }
}
