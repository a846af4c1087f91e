package com.wellalia.utils.midi;

import com.a.a.a.a.o;
import com.a.a.a_2;
import com.a.a.b.f;
import com.a.a.b_2;

public class DurationCalculator {

    private static final String TAG = DurationCalculator.class.getSimpleName();
    private a_2 sequence;
    private int resolution;

    public DurationCalculator(a_2 seq) {
        sequence = seq;
    }

    /**
     * Adds up the tick spans between consecutive events of exactly class o across all tracks, then
     * adds the span from the last such event to sequence.b().
     */
    public final long computeDuration() {

        long lastTickMs = -1;
        int tempoCount = 0;
        long duration = 0;
        for ( b_2 t : sequence.c() ) {
            for ( com.a.a.a.d e : t.a()) {
                if (e.getClass().equals(o.class)) {
                    tempoCount++;
                    float tempo = ((o) e).b();
                    resolution = (int) (float) ((o) e).a();
                    long tickMs = e.d();
                    // The first such event only sets the starting point; nothing is added for it.
                    if (lastTickMs == -1) lastTickMs = tickMs;
                    else {
                        long len = tickMs-lastTickMs;
                        long segMs = f.a(len, resolution, sequence.a());
                        duration += segMs;
                        String segInfo = "tick ms: " + tickMs + " " + segMs
                                + " res:" + sequence.a()
                                + " bpm:" + tempo;
                        lastTickMs = tickMs;
                    }
                }
            }
        }
        long remaining = 0;
        // With a single such event, the remaining span is measured from tick zero instead of from
        // that event.
        if (tempoCount == 1) remaining = f.a(sequence.b(), resolution, sequence.a());
        else remaining = f.a(sequence.b()-lastTickMs, resolution, sequence.a());
        return duration + remaining;
    }
}
