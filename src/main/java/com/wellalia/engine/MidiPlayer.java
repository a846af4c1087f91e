/*
 * Plays a MIDI stream through native MIDI writes without lyrics, and lets the user step tempo and
 * transposition. The constructor parses the file and attaches a SequenceHelper that calls onEvent
 * for each event. onEvent turns channel events into byte messages for JniMidi.midiWrite.
 * changeTempo and changeTranspose stop playback, edit the parsed file's events in place, build a
 * new SequenceHelper over it and call play() again. Parse and write failures report to the
 * context, which must be a RefreshListener.
 */
package com.wellalia.engine;

import android.content.Context;
import android.util.Log;

import com.wellalia.jni.JniMidi;
import com.wellalia.levels.RefreshListener;
import com.wellalia.utils.midi.SequenceHelper;
import com.midi.core.MidiFile;
import com.midi.core.MidiTrack;
import com.midi.core.event.Controller;
import com.midi.core.event.MidiEvent;
import com.midi.core.event.NoteAftertouch;
import com.midi.core.event.NoteOff;
import com.midi.core.event.NoteOn;
import com.midi.core.event.PitchBend;
import com.midi.core.event.meta.Tempo;
import com.midi.core.util.MidiEventListener;
import com.midi.core.util.MidiUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

public class MidiPlayer extends Thread implements MidiEventListener {

    private static final String TAG = MidiPlayer.class.getSimpleName();
    private SequenceHelper processor;
    private MidiFile midiFile = null;

    private int eventValue;
    private int lastEvent = -2;

    private InputStream input = null;

    private boolean errorShown = false;

    private int data1;
    /**
     * -1 until changeTempo computes a new bpm; getTempo reports the value.
     */
    private float tempoOverride = -1;

    /**
     * originalValue and step are taken once, from the first Tempo event changeTempo meets; step is
     * a fifth of that bpm.
     */
    private float originalValue;
    private float step;
    private boolean baseSet = false;

    /**
     * Net number of one-note steps applied; it changes only when a transpose goes through.
     */
    private int transposeOffset = 0;

    private Sequencer synth;

    private byte[] pendingBytes = null;
    private int pitchBend;

    private int controlParam1;

    private int controlParam2;

    private int eventParam1;

    private int eventParam2;
    private Context context;

    /**
     * A null stream only logs, while an unreadable one also notifies the context through
     * showError.
     */
    public MidiPlayer(Context context, InputStream rawMidi) {

        this.context = context;

        input = rawMidi;

        if (input != null) {
            try {

                midiFile = new MidiFile(input);

            } catch (IOException e) {
                Log.e(TAG, "lettura midi error: " + e.getLocalizedMessage());
                showError();
            }

            if (midiFile != null) {
                processor = new SequenceHelper(midiFile);

                processor.addListener(this, MidiEvent.class);
            } else {
                showError();
                Log.e(TAG, "new midi file error, midi null");
            }
        } else {
            Log.e(TAG, "caricamento midi error, raw null");
        }

    }


    /**
     * Sends onUpdate at most once per player, however many failures occur.
     */
    private void showError() {

        if (!errorShown) {
            ((RefreshListener) context).onUpdate();
            errorShown = true;
        }
    }

    public void run() {

        play();

    }

    /**
     * Same start-up as KaraokeMidiPlayer.play: a lazy synth, a 300 ms pause after starting it when
     * it has no sequence, then the processor.
     */
    public final void play() {

        if (synth == null) {
            try {
                synth = new Sequencer();

            } catch (Exception e) {
                Log.e(TAG, "errore init " + e.getMessage());
            }

        }

        if (synth != null && synth.getSequence() == null) {


            synth.start();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (processor != null) {
            processor.start();
        }

    }

    public final void stopPlayback() {

        if (processor != null)
            processor.stop();
        if (synth != null) {
            synth.close();
            synth = null;
        }

    }

    /**
     * Unlike KaraokeMidiPlayer.reset, this restarts playback after the rewind and the calling
     * thread's 200 ms pause.
     */
    public final void reset() {
        if (processor != null) {
            stopPlayback();

            processor.reset();
            try {
                sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            play();
        }

    }

    public final boolean isReady() {
        if (processor == null)
            return false;

        return processor.isFinished();
    }

    public final synchronized void changeTempo(boolean more) {

        if (midiFile == null)
            return;

        // Playback stops before events are edited, and a new processor is started over the edited
        // file afterwards.
        stopPlayback();

        // only the first track carries the tempo events
        MidiTrack track = (MidiTrack) midiFile.getTracks().get(0);

        Iterator<MidiEvent> itEvent = track.getEvents().iterator();

        while (itEvent.hasNext()) {
            MidiEvent pos = itEvent.next();

            if (pos.getClass().equals(Tempo.class)) {
                Tempo event = (Tempo) pos;

                // Each Tempo event moves by the same step from its own bpm, and tempoOverride ends
                // as the last one's result. For example, with a first tempo of 120 bpm the step is
                // 24, so more gives 144, then 168. From 120, five less calls give 96, 72, 48, 24,
                // then 0. That last value is not applied, so the event stays at 24 while getTempo
                // returns 0.
                if (!baseSet) {
                    originalValue = event.getBpm();
                    step = originalValue / 5;
                    baseSet = true;
                }

                if (more) {
                    tempoOverride = event.getBpm() + step;

                } else {
                    tempoOverride = event.getBpm() - step;
                }

                // A result of 10 bpm or less is not applied to the event, but tempoOverride still
                // holds it and getTempo reports it.
                if (tempoOverride > 10) {

                    event.setBpm(tempoOverride);

                }

            }
        }

        processor = new SequenceHelper(midiFile);

        processor.addListener(this, MidiEvent.class);
        play();
    }

    public final synchronized void changeTranspose(boolean more) {


        if (midiFile == null)
            return;

        // Transposing shifts every note-on and note-off by one in all tracks, then rebuilds the
        // processor and restarts playback.
        stopPlayback();

        // A note at either end of the 0–127 range stops the shift before any note moves and resumes
        // playback without changing transposeOffset. The check applies in both directions.
        if (hasEdgeNote()) {
            play();
            return;
        }

        Iterator<MidiTrack> it = midiFile.getTracks()
                .iterator();

        while (it.hasNext()) {

            MidiTrack track = it.next();

            Iterator<MidiEvent> itEvent = track.getEvents().iterator();

            while (itEvent.hasNext()) {
                MidiEvent pos = itEvent.next();

                if (pos.getClass().equals(NoteOn.class)) {
                    NoteOn event = (NoteOn) pos;

                    int originalPitch = event.getNoteValue();

                    if (more) {
                        event.setNoteValue(originalPitch + 1);
                    } else {
                        event.setNoteValue(originalPitch - 1);
                    }
                } else if (pos.getClass().equals(NoteOff.class)) {
                    NoteOff event = (NoteOff) pos;
                    int originalPitch = event.getNoteValue();

                    if (more) {
                        event.setNoteValue(originalPitch + 1);
                    } else {
                        event.setNoteValue(originalPitch - 1);
                    }

                }

            }

        }

        // For example, up, up, down leaves transposeOffset at 1.
        if (more) {

            transposeOffset++;
        } else {

            transposeOffset--;
        }

        processor = new SequenceHelper(midiFile);

        processor.addListener(this, MidiEvent.class);
        play();

    }

    public final int getTranspose() {
        return transposeOffset;
    }

    /**
     * Scans note-on and note-off values in every track for 0 or 127.
     */
    private boolean hasEdgeNote() {
        Iterator<MidiTrack> it = midiFile.getTracks().iterator();
        while (it.hasNext()) {
            Iterator<MidiEvent> itEvent = it.next().getEvents().iterator();
            while (itEvent.hasNext()) {
                MidiEvent pos = itEvent.next();
                int pitch;
                if (pos.getClass().equals(NoteOn.class)) {
                    pitch = ((NoteOn) pos).getNoteValue();
                } else if (pos.getClass().equals(NoteOff.class)) {
                    pitch = ((NoteOff) pos).getNoteValue();
                } else {
                    continue;
                }
                if (pitch == 0 || pitch == 127) {
                    return true;
                }
            }
        }
        return false;
    }

    public final float getTempo() {

        // -1 means changeTempo never found a tempo event. In that case originalValue is still 0.
        if (tempoOverride == -1) {
            return originalValue;
        }

        return tempoOverride;
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onEvent(MidiEvent event, long ms, int trackNumber) {

        // Channel events set the bytes to send; any other event sends nothing.
        pendingBytes = null;

        // Values pass through unchanged, unlike KaraokeMidiPlayer, which forces controller 7 and
        // applies mute and solo.
        if (event.getClass().equals(NoteOn.class)) {
            NoteOn noteOn = (NoteOn) event;

            eventValue = noteOn.getChannel();
            data1 = noteOn.getNoteValue();
            pendingBytes = MidiUtil.noteOnMessage(eventValue, data1,
                    noteOn.getVelocity(), (int) noteOn.getDuration());

        } else if (event.getClass().equals(NoteOff.class)) {
            NoteOff noteOn = (NoteOff) event;

            eventValue = noteOn.getChannel();

            data1 = noteOn.getNoteValue();
            pendingBytes = MidiUtil.noteOffMessage(eventValue, data1);

        } else if (event.getClass().equals(PitchBend.class)) {
            PitchBend noteOn = (PitchBend) event;

            eventValue = noteOn.getChannel();

            pitchBend = noteOn.getValue();

            pendingBytes = MidiUtil.pitchBendMessage(pitchBend, eventValue);

        } else if (event.getClass().equals(Controller.class)) {
            Controller noteOn = (Controller) event;

            eventValue = noteOn.getChannel();
            controlParam1 = noteOn.getControllerType();
            controlParam2 = noteOn.getValue();
            pendingBytes = MidiUtil.controllerMessage(eventValue, controlParam1,
                    controlParam2);
        } else if (event.getClass().equals(NoteAftertouch.class)) {
            NoteAftertouch noteOn = (NoteAftertouch) event;

            eventValue = noteOn.getChannel();
            eventParam1 = noteOn.getNoteValue();
            eventParam2 = noteOn.getAmount();
            pendingBytes = MidiUtil.aftertouchMessage(eventValue, eventParam1,
                    eventParam2);

        }

        if (lastEvent != -2) {

            int previousEvent = lastEvent;

        }

        if (pendingBytes != null) {

            // On a failed write the processor stops and the context gets onReady.
            if (!JniMidi.midiWrite(pendingBytes)) {
                processor.stop();
                ((RefreshListener) context).onReady();

                Log.e(TAG,
                        "errore inserimento event: "
                                + event.getClass().getSimpleName());
            }
        }

    }

    @Override
    public final void onStop(boolean complete) {


    }

}
