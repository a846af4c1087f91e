/*
 * Scans every track of a MIDI file once in parse(). It records which channels play notes, the
 * instrument name that program changes set for each channel, and whether any lyric event occurs.
 * The getters read what parse() built, so it must run first; before that the collections are null.
 */
package com.wellalia.utils.midi;

import android.util.SparseArray;

import com.midi.core.MidiFile;
import com.midi.core.MidiTrack;
import com.midi.core.event.MidiEvent;
import com.midi.core.event.NoteOn;
import com.midi.core.event.ProgramChange;
import com.midi.core.event.meta.LyricsEvent;

import java.util.HashSet;

public final class TrackAnalyzer {
    private MidiFile sequence;
    private HashSet<Integer> usedTracks;
    private SparseArray<String> instrumentNames;
    private Boolean hasLyricEvents = null;

    public TrackAnalyzer(MidiFile sequence) {
        this.sequence = sequence;
    }

    public final void parse() {

        usedTracks = new HashSet<Integer>();
        instrumentNames = new SparseArray<String>();
        // With no file or no tracks, parse stops here, leaving empty collections and
        // hasLyricEvents null, which hasLyricEvents() cannot unbox.
        if (sequence == null) return;
        if (sequence.getTracks().isEmpty()) return;

        for ( MidiTrack t : sequence.getTracks() ) {

            for (MidiEvent e : t.getEvents()) {

                if (e.getClass().equals(NoteOn.class)) {
                    // Keys in both collections are MIDI channel numbers taken from the events, not
                    // track positions.
                    int tNum = ((NoteOn) e).getChannel();
                    if (!usedTracks.contains(tNum)) usedTracks.add(tNum);

                }
                else if (e.getClass().equals(ProgramChange.class)) {
                    int trackIdx = ((ProgramChange) e).getChannel();
                    // The program number indexes the enum; the bounds check drops anything outside
                    // it.
                    int instr = ((ProgramChange) e).getProgramNumber();
                    if (instr < ProgramChange.MidiProgram.values().length && instr >= 0) {
                        // Uses the enum constant's string form, lowercased with underscores turned
                        // to spaces, so a constant like FOO_BAR is stored as "foo bar". A later
                        // program change on the same channel replaces it.
                        String instrumentName = "" + ProgramChange.MidiProgram.values()[instr];
                        if (instrumentName != null)
                            instrumentNames.put(trackIdx, instrumentName.toLowerCase().replaceAll("_", " "));
                    }
                }
                if (hasLyricEvents == null && e.getClass().equals(LyricsEvent.class)) {
                    hasLyricEvents = true;
                }
            }

        }

        // This is set after all tracks, so events of any track can make it true.
        if (hasLyricEvents == null)
            hasLyricEvents = false;
    }

    public final SparseArray<String> getInstrumentNames() {
        return instrumentNames;
    }

    public final boolean hasLyricEvents() {
        return hasLyricEvents;
    }

    /**
     * Returns the highest note channel plus one, not the number of distinct channels: channels 0
     * and 9 give 10, and no notes give 0.
     */
    public final int getTrackCount() {
        int maxIndex = 0;
        for (int i: usedTracks) {
            maxIndex = Math.max(i, maxIndex);
        }
        return (usedTracks != null && !usedTracks.isEmpty()) ? maxIndex+1 : 0;
    }
}
