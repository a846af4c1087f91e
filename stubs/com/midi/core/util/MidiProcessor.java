/*
 * Stands in for the MIDI file library the app uses: the real-time player loop (also seen as
 * com.a.a.b.c, the base of utils/midi/SequenceHelper). It walks the events of all tracks in tick
 * order on its own thread, following the file's tempo, and hands each one to the listeners.
 */
package com.midi.core.util;

import com.midi.core.MidiFile;
import com.midi.core.MidiTrack;
import com.midi.core.event.MidiEvent;
import com.midi.core.event.meta.Tempo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MidiProcessor {

    private static final class Entry {
        final MidiEvent event;
        final int track;

        Entry(MidiEvent event, int track) {
            this.event = event;
            this.track = track;
        }
    }

    private static final class Registration {
        final MidiEventListener listener;
        final Class<? extends MidiEvent> type;

        Registration(MidiEventListener listener, Class<? extends MidiEvent> type) {
            this.listener = listener;
            this.type = type;
        }
    }

    private final ArrayList<Entry> events = new ArrayList<Entry>();
    private final List<Registration> listeners = new CopyOnWriteArrayList<Registration>();
    private final int resolution;

    private volatile boolean running;
    private Thread thread;
    private int next;
    private double ticks;
    private double ms;
    private int mpqn = Tempo.DEFAULT_MPQN;

    public MidiProcessor(MidiFile file) {
        resolution = file.getResolution();
        int t = 0;
        for (MidiTrack track : file.getTracks()) {
            for (MidiEvent e : track.getEvents()) {
                events.add(new Entry(e, t));
            }
            t++;
        }
        // stable: events of one tick keep their track order
        Collections.sort(events, new Comparator<Entry>() {
            @Override
            public int compare(Entry a, Entry b) {
                return a.event.getTick() < b.event.getTick() ? -1
                        : a.event.getTick() == b.event.getTick() ? 0 : 1;
            }
        });
    }

    /**
     * The listener gets the events that are instances of type.
     */
    public void addListener(MidiEventListener listener, Class<? extends MidiEvent> type) {
        listeners.add(new Registration(listener, type));
    }

    /**
     * Plays on from the current position; does nothing while already running.
     */
    public synchronized void start() {
        if (running) return;
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                process();
            }
        }, "MidiProcessor");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Ends playback; the listeners get onStop(false). The position is kept.
     */
    public void stop() {
        running = false;
        Thread t = thread;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Stops and goes back to the start of the file.
     */
    public void reset() {
        stop();
        next = 0;
        ticks = 0;
        ms = 0;
        mpqn = Tempo.DEFAULT_MPQN;
    }

    public boolean isRunning() {
        return running;
    }

    /** Microseconds per quarter note in effect at the current position. */
    public int getTempo() {
        return mpqn;
    }

    public int getResolution() {
        return resolution;
    }

    /**
     * Moves the position to tick: playing resumes with the first event at or after it, at the
     * tempo in effect there.
     */
    public void setNext(long tick) {
        mpqn = Tempo.DEFAULT_MPQN;
        int i = 0;
        for (; i < events.size() && events.get(i).event.getTick() < tick; i++) {
            if (events.get(i).event instanceof Tempo) {
                mpqn = ((Tempo) events.get(i).event).getMicrosPerQuarterNote();
            }
        }
        next = i;
        ticks = tick;
    }

    /**
     * Sets the playback clock, in milliseconds, that the listeners get with the next events.
     */
    public void seek(long ms) {
        this.ms = ms;
    }

    private void process() {
        for (Registration r : listeners) r.listener.onStart();
        long last = System.nanoTime();
        boolean finished = false;
        while (running) {
            long now = System.nanoTime();
            double elapsed = (now - last) / 1e6;
            last = now;
            ms += elapsed;
            ticks += elapsed * 1000.0 / mpqn * resolution;
            while (running && next < events.size() && events.get(next).event.getTick() <= ticks) {
                Entry e = events.get(next++);
                if (e.event instanceof Tempo) {
                    mpqn = ((Tempo) e.event).getMicrosPerQuarterNote();
                }
                dispatch(e);
            }
            if (next >= events.size()) {
                finished = true;
                break;
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException ex) {
                break;
            }
        }
        running = false;
        for (Registration r : listeners) r.listener.onStop(finished);
    }

    private void dispatch(Entry e) {
        for (Registration r : listeners) {
            if (r.type.isInstance(e.event)) r.listener.onEvent(e.event, (long) ms, e.track);
        }
    }
}
