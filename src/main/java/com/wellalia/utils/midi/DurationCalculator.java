package com.wellalia.utils.midi;

import com.midi.core.MidiFile;
import com.midi.core.MidiTrack;
import com.midi.core.event.MidiEvent;
import com.midi.core.event.meta.Tempo;
import com.midi.core.util.MidiUtil;

public class DurationCalculator {

    private static final String TAG = DurationCalculator.class.getSimpleName();
    private MidiFile sequence;
    private int microsPerQuarter;

    public DurationCalculator(MidiFile seq) {
        sequence = seq;
    }

    /**
     * Adds up the tick spans between consecutive events of exactly class Tempo across all tracks, then
     * adds the span from the last such event to sequence.getLengthInTicks().
     */
    public final long computeDuration() {

        long lastTick = -1;
        int tempoCount = 0;
        long duration = 0;
        for ( MidiTrack t : sequence.getTracks() ) {
            for ( MidiEvent e : t.getEvents()) {
                if (e.getClass().equals(Tempo.class)) {
                    tempoCount++;
                    long tick = e.getTick();
                    // The first such event only sets the starting point; nothing is added for it.
                    if (lastTick == -1) lastTick = tick;
                    else {
                        long len = tick-lastTick;
                        long segMs = MidiUtil.ticksToMs(len, microsPerQuarter, sequence.getResolution());
                        duration += segMs;
                        lastTick = tick;
                    }
                    // The span up to this event was played at the previous tempo.
                    microsPerQuarter = ((Tempo) e).getMicrosPerQuarterNote();
                }
            }
        }
        long remaining = 0;
        // Without any such event the default MIDI tempo (120 bpm, 500000 microseconds per quarter note) applies.
        if (tempoCount == 0) microsPerQuarter = 500000;
        // With at most one such event, the remaining span is measured from tick zero instead of from
        // that event.
        if (tempoCount <= 1) remaining = MidiUtil.ticksToMs(sequence.getLengthInTicks(), microsPerQuarter, sequence.getResolution());
        else remaining = MidiUtil.ticksToMs(sequence.getLengthInTicks()-lastTick, microsPerQuarter, sequence.getResolution());
        return duration + remaining;
    }
}
