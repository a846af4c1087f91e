/*
 * Stands in for the MIDI file library the app uses (also seen as com.a.a.a_2,
 * com.midi.parser.MidiFile, com.sequence.model.Sequence, com.songs.reader.SongFile): reads a
 * Standard MIDI File (.mid, .kar) into tracks of events with absolute ticks.
 */
package com.midi.core;

import com.midi.core.event.Controller;
import com.midi.core.event.NoteAftertouch;
import com.midi.core.event.NoteOff;
import com.midi.core.event.NoteOn;
import com.midi.core.event.PitchBend;
import com.midi.core.event.ProgramChange;
import com.midi.core.event.meta.LyricsEvent;
import com.midi.core.event.meta.Tempo;
import com.midi.core.event.meta.TextEvent;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

public class MidiFile {

    private static final Charset TEXT = Charset.forName("ISO-8859-1");

    private final ArrayList<MidiTrack> tracks = new ArrayList<MidiTrack>();
    private int resolution;

    // read position in the track being parsed
    private byte[] data;
    private int pos;

    public MidiFile(InputStream in) throws IOException {
        try {
            DataInputStream din = new DataInputStream(new BufferedInputStream(in));
            byte[] id = new byte[4];
            din.readFully(id);
            if (!"MThd".equals(new String(id, TEXT))) {
                throw new IOException("not a MIDI file");
            }
            int headerLength = din.readInt();
            din.readUnsignedShort(); // format 0, 1 or 2: tracks are kept apart in any case
            int trackCount = din.readUnsignedShort();
            resolution = din.readUnsignedShort();
            din.skipBytes(headerLength - 6);
            for (int t = 0; t < trackCount; t++) {
                din.readFully(id);
                byte[] chunk = new byte[din.readInt()];
                din.readFully(chunk);
                if ("MTrk".equals(new String(id, TEXT))) {
                    tracks.add(readTrack(chunk));
                } else {
                    t--; // an unknown chunk is skipped and does not count as a track
                }
            }
        } catch (ArrayIndexOutOfBoundsException | NegativeArraySizeException e) {
            throw new IOException("damaged MIDI file", e);
        }
    }

    public ArrayList<MidiTrack> getTracks() {
        return tracks;
    }

    /** Ticks per quarter note. */
    public int getResolution() {
        return resolution;
    }

    /** The tick at which the longest track ends. */
    public long getLengthInTicks() {
        long length = 0;
        for (MidiTrack t : tracks) {
            length = Math.max(length, t.lengthInTicks);
        }
        return length;
    }

    private int readVarLength() {
        int value = 0;
        int b;
        do {
            b = data[pos++] & 0xFF;
            value = (value << 7) | (b & 0x7F);
        } while ((b & 0x80) != 0);
        return value;
    }

    private MidiTrack readTrack(byte[] chunk) {
        MidiTrack track = new MidiTrack();
        data = chunk;
        pos = 0;
        long tick = 0;
        int status = 0;
        // note-ons still waiting for their note-off, by channel and note
        HashMap<Integer, NoteOn> sounding = new HashMap<Integer, NoteOn>();
        while (pos < data.length) {
            tick += readVarLength();
            int first = data[pos] & 0xFF;
            if (first == 0xFF) {
                int type = data[pos + 1] & 0xFF;
                pos += 2;
                int length = readVarLength();
                int start = pos;
                pos += length;
                if (type == 0x2F) break; // end of track
                if (type == 0x51 && length == 3) {
                    track.events.add(new Tempo(tick, ((data[start] & 0xFF) << 16)
                            | ((data[start + 1] & 0xFF) << 8) | (data[start + 2] & 0xFF)));
                } else if (type == 0x05) {
                    track.events.add(new LyricsEvent(tick, new String(data, start, length, TEXT)));
                } else if (type == 0x01) {
                    track.events.add(new TextEvent(tick, new String(data, start, length, TEXT)));
                }
                continue;
            }
            if (first == 0xF0 || first == 0xF7) { // system exclusive
                pos++;
                pos += readVarLength();
                continue;
            }
            if ((first & 0x80) != 0) {
                status = first;
                pos++;
            } // otherwise running status: the previous status byte applies
            int command = status & 0xF0;
            int channel = status & 0x0F;
            int data1 = data[pos++] & 0x7F;
            int data2 = (command == 0xC0 || command == 0xD0) ? 0 : data[pos++] & 0x7F;
            Integer key = (channel << 7) | data1;
            switch (command) {
            case 0x80:
                endNote(sounding.remove(key), tick);
                track.events.add(new NoteOff(tick, channel, data1));
                break;
            case 0x90:
                endNote(sounding.remove(key), tick);
                NoteOn on = new NoteOn(tick, channel, data1, data2);
                if (data2 > 0) sounding.put(key, on);
                track.events.add(on);
                break;
            case 0xA0:
                track.events.add(new NoteAftertouch(tick, channel, data1, data2));
                break;
            case 0xB0:
                track.events.add(new Controller(tick, channel, data1, data2));
                break;
            case 0xC0:
                track.events.add(new ProgramChange(tick, channel, data1));
                break;
            case 0xE0:
                track.events.add(new PitchBend(tick, channel, data1 | (data2 << 7)));
                break;
            default: // 0xD0 channel pressure is not used by the app
                break;
            }
        }
        track.lengthInTicks = tick;
        data = null;
        return track;
    }

    private static void endNote(NoteOn on, long tick) {
        if (on != null) on.setDuration(tick - on.getTick());
    }
}
