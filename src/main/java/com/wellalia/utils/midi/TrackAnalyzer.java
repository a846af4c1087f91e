package com.wellalia.utils.midi;

import android.util.SparseArray;

import com.a.a.a_2;
import com.a.a.b_2;

import java.util.HashSet;

public final class TrackAnalyzer {
    private a_2 sequence;
    private HashSet<Integer> usedTracks;
    private SparseArray<String> instrumentNames;
    private Boolean hasLyricEvents = null;

    public TrackAnalyzer(a_2 sequence) {
        this.sequence = sequence;
    }

    /**
     * Must run before any getter, because it creates the collections they read.
     */
    public final void parse() {

        usedTracks = new HashSet<Integer>();
        instrumentNames = new SparseArray<String>();
        if (sequence == null) return;
        if (sequence.c().isEmpty()) return;

        for ( b_2 t : sequence.c() ) {

            for (com.a.a.a.d e : t.a()) {

                // Matches the exact class, so subclasses of these event types are never counted.
                if (e.getClass().equals(com.a.a.a.f.class)) {
                    int tNum = ((com.a.a.a.f) e).a();
                    if (!usedTracks.contains(tNum)) usedTracks.add(tNum);

                }
                else if (e.getClass().equals(com.a.a.a.h.class)) {
                    int trackIdx = ((com.a.a.a.h) e).a();
                    // The program value is shifted by one to index the enum; the bounds check
                    // drops anything outside it.
                    int instr = ((com.a.a.a.h) e).b() + 1;
                    if (instr < com.a.a.a.i.values().length && instr >= 0) {
                        // The enum constant's name is lowercased with underscores turned into
                        // spaces, so FOO_BAR becomes "foo bar".
                        String instrumentName = "" + com.a.a.a.i.values()[instr];
                        if (instrumentName != null)
                            instrumentNames.put(trackIdx, instrumentName.toLowerCase().replaceAll("_", " "));
                    }
                }
                if (hasLyricEvents == null && e.getClass().equals(com.a.a.a.e.class)) {
                    hasLyricEvents = true;
                }
            }

            // This is set after the first track, so only events of the first track can make it
            // true.
            if (hasLyricEvents == null)
                hasLyricEvents = false;

        }
    }

    public final SparseArray<String> getInstrumentNames() {
        return instrumentNames;
    }

    /**
     * Call only after parse() has walked a non-empty sequence; otherwise the Boolean is still
     * null.
     */
    public final boolean hasLyricEvents() {
        return hasLyricEvents;
    }

    /**
     * Returns the highest track number plus one, not the set's size: {0, 3} gives 4.
     */
    public final int getTrackCount() {
        int maxIndex = 0;
        for (int i: usedTracks) {
            maxIndex = Math.max(i, maxIndex);
        }
        return (usedTracks != null) ? maxIndex+1 : 0;
    }
}
