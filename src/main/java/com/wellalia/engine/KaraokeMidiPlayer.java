/*
 * Plays a song's MIDI file through native MIDI writes while driving a karaoke lyrics view.
 * Construction opens the song, parses the file, applies the song's transposition and tempo, and
 * builds per-track mute and solo tables. It also finds the lyrics track and, when the view is a
 * FontSizeView, posts a UiUpdater to the UI thread. Load failures go through fail(), which
 * notifies the context at most once. play() starts the synth and the SequenceHelper, whose onEvent
 * calls turn channel events into bytes for JniMidi.midiWrite and feed lyric events to
 * updateLyrics. seekTo() repositions playback and suppresses output and lyrics before the target
 * time.
 */
package com.wellalia.engine;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;

import com.wellalia.jni.JniMidi;
import com.wellalia.levels.Brano;
import com.wellalia.levels.RefreshListener;
import com.wellalia.utils.midi.EnabledListener;
import com.wellalia.utils.midi.LyricSegment;
import com.wellalia.utils.midi.LyricTimeline;
import com.wellalia.utils.midi.LyricsParser;
import com.wellalia.utils.midi.ParseResult;
import com.wellalia.utils.midi.SequenceHelper;
import com.wellalia.utils.midi.TrackAnalyzer;
import com.wellalia.views.FontSizeView;
import com.midi.core.MidiFile;
import com.midi.core.MidiTrack;
import com.midi.core.event.Controller;
import com.midi.core.event.MidiEvent;
import com.midi.core.event.NoteAftertouch;
import com.midi.core.event.NoteOff;
import com.midi.core.event.NoteOn;
import com.midi.core.event.PitchBend;
import com.midi.core.event.meta.LyricsEvent;
import com.midi.core.event.meta.Tempo;
import com.midi.core.event.meta.TextEvent;
import com.midi.core.util.MidiEventListener;
import com.midi.core.util.MidiUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

public class KaraokeMidiPlayer extends Thread implements MidiEventListener {

    private static final String TAG = KaraokeMidiPlayer.class.getSimpleName();
    private SequenceHelper processor;
    private MidiFile midiFile = null;

    /**
     * -2 marks that no lyrics track was found; onEvent checks it before matching trackNumber.
     */
    private int trackForText = -2;

    /**
     * Stream from the song; stays null when the song is missing or fails to open, and loadMidi
     * then only logs.
     */
    private InputStream input = null;

    private boolean errorShown = false;

    private Sequencer synth;

    private LyricTimeline lyricsContainer;
    private LyricsParser lyricsParser;

    Context context;
    View view;
    /**
     * Null until lyrics are detected. True means LyricsEvent meta events carry the lyrics, false
     * means TextEvent does, and onEvent ignores text while it is null.
     */
    private Boolean fromLyrics = null;
    boolean hasLyrics;
    private long currentMs = 0;

    private boolean seekPending;
    /**
     * Position at or after which updateLyrics fetches a new syllable; -1 makes the next call
     * fetch.
     */
    private long nextLyricTime = -1;
    private String currentLyricText = "";
    private LyricSegment currentLyric;
    private LyricSegment nextLyric;
    private ChannelListener lyricsListener;
    private Brano song;
    private int channel;
    private int value;
    private int arg2;
    private byte[] pendingBytes = null;
    /**
     * Starts as processor.getTempo() and is replaced by each Tempo event's microseconds per
     * quarter note. Together with resolution, it converts event ticks to milliseconds for lyrics.
     */
    private int tempo = 0;
    private int velocity;
    private int note;
    private int arg3;
    private TrackAnalyzer channelInfo;
    /**
     * Both tables are keyed by track index from TrackAnalyzer, but onEvent looks them up by MIDI
     * channel.
     */
    private SparseBooleanArray trackOn;
    private SparseBooleanArray soloTrack;
    /**
     * True means solo is off and notes are muted per trackOn. False switches to soloTrack, where
     * only soloed channels sound.
     */
    private boolean allTracksSolo = true;
    /**
     * Output for events dispatched before this position is suppressed. It is 0 until seekTo, so
     * everything plays.
     */
    private long seekMs = 0;
    private int resolution;

    /**
     * The context is cast to RefreshListener, EnabledListener and Activity in this class, so it
     * must be all three. The view, when not null, is cast to FontSizeView.
     */
    public KaraokeMidiPlayer(Context context, View view, Brano song) {

        this.context = context;
        this.view = view;
        this.song = song;

        // No song uses reason 1 (onUpdate); a song that cannot be opened uses the same rule as
        // loadMidi: reason 0 (onReset, not downloaded yet) when it has a url and no file. input
        // stays null, so loadMidi only logs.
        if (this.song == null) {
            fail(1);

        } else {
            if (!song.loadAndOpen(context)) {
                fail(song.hasSource() ? 1 : 0);

            } else

                input = song.getStream();

        }

        loadMidi();

    }

    private void showNoText() {

        if (view != null) {
            ((FontSizeView) view).clearScreen();

        }

    }

    /**
     * Processor, tempo and resolution are set only when the file parses. Otherwise play() and
     * reset() skip the processor, isReady() returns false, and only the UI update below can still
     * run.
     */
    private void loadMidi() {

        if (input != null) {

            try {

                midiFile = new MidiFile(input);

            } catch (IOException e) {
                // After this failure midiFile stays null, so the else branch below calls fail
                // again. errorShown keeps that second call from notifying the context.
                Log.e(TAG, "lettura midi error: " + e.getLocalizedMessage());
                if (song == null || song.hasSource()) {
                    fail(1);
                } else {
                    fail(0);
                }

            }

            if (midiFile != null) {
                if (song != null) {
                    // Position is a note offset added to every note. Rating, when positive,
                    // becomes the bpm of every tempo event in track 0.
                    if (song.getPosition() != 0) {
                        transpose(song.getPosition());
                    }

                    if (song.getRating() > 0) {

                        setTempo(song.getRating());

                    }

                    // Each table gets one entry per track, all enabled and none soloed. song
                    // cannot be null here, because input, and so midiFile, is only set from a
                    // song.
                    channelInfo = new TrackAnalyzer(midiFile);

                    if (channelInfo != null) {
                        channelInfo.parse();
                        int tracks = channelInfo.getTrackCount();

                        trackOn = new SparseBooleanArray(tracks);
                        soloTrack = new SparseBooleanArray(tracks);
                        for (int i = 0; i < tracks; i++) {
                            trackOn.put(i, true);
                            soloTrack.put(i, false);

                        }

                    }

                }

                if (view != null) {

                    ParseResult received = LyricsParser.detectHeader(midiFile);
                    // A header result of kind 2 counts as no lyrics. Otherwise its value names the
                    // track whose text events are shown.
                    if (received != null && received.getKind() != 2) {
                        trackForText = received.getValue();
                        lyricsParser = new LyricsParser(received, midiFile);

                        if (lyricsParser != null)
                            lyricsContainer = lyricsParser.getSyllables();

                        // Lyrics count only when the timeline holds at least one timed text.
                        // setHasLyrics also stores level 0 or 1 on the song.
                        if (lyricsContainer != null
                                && lyricsContainer.getTextByTime().isEmpty()) {

                            setHasLyrics(false);
                        } else {

                            fromLyrics = lyricsParser.getUseLyricEvents();
                            if (lyricsContainer.getTextByTime().size() > 0) {
                                setHasLyrics(true);
                            } else {
                                setHasLyrics(false);
                            }

                        }
                    } else {
                        setHasLyrics(false);

                    }

                } else {
                    hasLyrics = false;

                }

                if (!hasLyrics) {
                    showNoText();
                }
                processor = new SequenceHelper(midiFile);

                processor.addListener(this, MidiEvent.class);
                // Tempo and resolution are read here so that onEvent can convert ticks before any
                // Tempo event arrives.
                tempo = processor.getTempo();
                resolution = midiFile.getResolution();
            } else {
                if (song == null || song.hasSource()) {
                    fail(1);
                } else {
                    fail(0);
                }
                Log.e(TAG, "new midi file error, midi null");

            }
        } else {
            if (song != null && !song.hasSource()) {
                fail(0);
            }
            Log.e(TAG, "caricamento midi error, raw null");
        }

        // Only an exact FontSizeView, not a subclass, triggers the UI update. It is posted to the
        // UI thread because it touches the view.
        if (view != null
                && view.getClass().equals(FontSizeView.class)) {
            ((Activity) context).runOnUiThread(new UiUpdater(this));
        }

    }

    /**
     * song is non-null here, because this is reached only after a MIDI file was parsed from the
     * song's stream.
     */
    private void setHasLyrics(boolean hasLyrics2) {
        hasLyrics = hasLyrics2;
        if (hasLyrics == false)
            song.setLevel(context, 0);
        else
            song.setLevel(context, 1);

    }

    /**
     * Clears the screen on every call but notifies the context only on the first. Reason 0 calls
     * onReset and 1 calls onUpdate. Any other value notifies nothing and leaves errorShown false.
     */
    private void fail(int reason) {
        showNoText();

        if (!errorShown) {
            switch (reason) {
                case 0:

                    ((RefreshListener) context).onReset();
                    errorShown = true;

                    break;
                case 1:
                    ((RefreshListener) context).onUpdate();
                    errorShown = true;

                    break;

            }

        }
    }

    public void run() {

        play();

    }

    /**
     * Creates the synth lazily. If its constructor throws, synth stays null and the processor
     * still starts, because onEvent writes through JniMidi, not the synth. When the synth has no
     * sequence, it is started and the call sleeps 300 ms before the processor begins dispatching.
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

    /**
     * Closing and nulling the synth makes the next play() build a new one.
     */
    public final void stopPlayback() {

        if (processor != null)
            processor.stop();
        if (synth != null) {
            synth.close();
            synth = null;
        }

    }

    /**
     * Stops playback and rewinds the processor but does not start it again. sleep is static, so
     * the calling thread pauses 200 ms.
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
        }

    }

    public final boolean isReady() {
        if (processor == null)
            return false;

        return processor.isFinished();
    }

    /**
     * Every Tempo event in the first track gets the same bpm, so tempo changes within that track
     * become one constant tempo; tempo events in other tracks are untouched.
     */
    private synchronized void setTempo(float rating) {
        if (midiFile != null) {

            if (!midiFile.getTracks().isEmpty()) {
                MidiTrack track = (MidiTrack) midiFile.getTracks().get(0);
                Iterator<MidiEvent> itEvent = track.getEvents().iterator();

                while (itEvent.hasNext()) {
                    MidiEvent pos = itEvent.next();

                    if (pos.getClass().equals(Tempo.class)) {
                        Tempo tempoEvent = (Tempo) pos;
                        tempoEvent.setBpm(rating);
                    }
                }
            }

        }

    }

    /**
     * Shifts note-on and note-off alike, so each pair keeps matching values; for example, offset
     * -2 turns note 60 into 58 in both.
     */
    private synchronized void transpose(int offset) {

        if (midiFile != null) {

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

                        event.setNoteValue(originalPitch + offset);

                    } else if (pos.getClass().equals(NoteOff.class)) {
                        NoteOff event = (NoteOff) pos;
                        int originalPitch = event.getNoteValue();

                        event.setNoteValue(originalPitch + offset);

                    }

                }

            }
        }

    }

    @Override
    public final void onStart() {

        // When there are no lyrics, the context, which must be an EnabledListener, is disabled at start.
        if (!hasLyrics && view != null) {

            ((EnabledListener) context).onEnabledChanged(false);
        }

    }

    @Override
    public final void onEvent(MidiEvent event, long positionMs, int trackNumber) {

        // Cleared so that events producing no message send nothing. currentMs records the latest
        // dispatched position for getCurrentMs.
        pendingBytes = null;
        currentMs = positionMs;
        if (event.getClass().equals(Controller.class)) {

            Controller ctrl = (Controller) event;
            channel = ctrl.getChannel();
            int controller = ctrl.getControllerType(); // 7 è il volume
            int value = ctrl.getValue();

            // Every controller 7 message is sent with value 70, whatever the file holds.
            if (controller == 7) {
                value = 70;
            }

            pendingBytes = MidiUtil.controllerMessage(channel, controller,
                    value);

        } else if (event.getClass().equals(NoteOn.class)) {
            NoteOn noteOn = (NoteOn) event;

            channel = noteOn.getChannel();
            note = noteOn.getNoteValue();
            velocity = noteOn.getVelocity();
            long duration = noteOn.getDuration();

            // With allTracksSolo true, a note plays unless trackOn reads false for its channel. A
            // channel with no entry reads false, so it is muted. With it false, each soloTrack key
            // from 0 to size-1 is checked. For example, with solo {0:false, 1:true}, a note on
            // channel 1 plays and one on channel 0 is sent as note-off.
            if (allTracksSolo) {
                if (!trackOn.get(channel)) {
                    pendingBytes = MidiUtil.noteOffMessage(channel,
                            note);
                } else {
                    pendingBytes = MidiUtil.noteOnMessage(channel, note,
                            velocity, (int) duration);

                }

            } else {

                boolean onSolo = false;
                for (int w = 0; w < soloTrack.size(); w++) {
                    if (soloTrack.get(w)) {

                        if (w == channel) {

                            pendingBytes = MidiUtil.noteOnMessage(channel,
                                    note, velocity, (int) duration);

                            onSolo = true;
                        }

                    }
                }
                if (!onSolo)
                    pendingBytes = MidiUtil.noteOffMessage(channel,
                            note);

            }

            // Velocity reaches the lyrics listener for muted notes too.
            if (lyricsListener != null)
                lyricsListener.updateChannelValue(channel, velocity);
        } else if (event.getClass().equals(NoteOff.class)) {
            NoteOff noteOn = (NoteOff) event;

            channel = noteOn.getChannel();
            note = noteOn.getNoteValue();
            pendingBytes = MidiUtil.noteOffMessage(channel, note);
            if (lyricsListener != null)
                lyricsListener.updateChannel(channel);
        } else if (event.getClass().equals(PitchBend.class)) {
            PitchBend noteOn = (PitchBend) event;

            channel = noteOn.getChannel();
            value = noteOn.getValue();

            pendingBytes = MidiUtil.pitchBendMessage(value, channel);

        } else if (event.getClass().equals(NoteAftertouch.class)) {
            NoteAftertouch noteOn = (NoteAftertouch) event;

            channel = noteOn.getChannel();
            arg2 = noteOn.getNoteValue();
            arg3 = noteOn.getAmount();
            pendingBytes = MidiUtil.aftertouchMessage(channel, arg2,
                    arg3);
        } else if (event.getClass().equals(Tempo.class)) {
            Tempo tempoEvent = (Tempo) event;

            // Later lyric times apply ticksToMs to the event's full tick count using the tempo
            // current at that moment.
            tempo = tempoEvent.getMicrosPerQuarterNote();

        } else {
            // Text is considered only on the detected lyrics track, and only while a view is shown
            // and lyrics exist.
            if (trackForText != -2 && trackNumber == trackForText
                    && view != null && hasLyrics) {
                if (fromLyrics != null) {
                    boolean ontRes = event.getClass().equals(TextEvent.class);
                    boolean metaRes = event.getClass().equals(
                            LyricsEvent.class);
                    boolean useText = false;
                    // fromLyrics picks one event type: true keeps LyricsEvent only, and false
                    // keeps TextEvent only.
                    if (fromLyrics) {
                        boolean on = metaRes && !ontRes;
                        if (on) {
                            useText = true;
                        }
                    } else {
                        boolean off = !metaRes && ontRes;
                        if (off) {
                            useText = true;
                        }
                    }

                    // After a seek, text before seekMs is dropped by returning early, and the
                    // first text at or after seekMs clears seekPending. For example, with seekMs
                    // 30000, text at 29500 ms is skipped, while text at 30200 ms clears the flag
                    // and is shown.
                    if (useText && seekPending) {
                        long ms = MidiUtil
                                .ticksToMs(event.getTick(), tempo, resolution);
                        boolean go = ms >= seekMs ? false : true;
                        if (!go) {
                            seekPending = false;
                        }
                        if (go) {
                            return;
                        }
                    }

                    if (useText) {
                        updateLyrics(MidiUtil
                                .ticksToMs(event.getTick(), tempo, resolution));
                    }

                }
            }
        }

        // Events dispatched before seekMs are built but not written.
        if (pendingBytes != null && positionMs >= seekMs) {

            // A failed native write stops the processor and tells the context through onReady.
            if (!JniMidi.midiWrite(pendingBytes)) {
                processor.stop();
                ((RefreshListener) context).onReady();

                Log.e(TAG,
                        "errore inserimento event: "
                                + event.getClass().getSimpleName());
            }

        }

    }

    /**
     * Fetches a syllable only once ms reaches nextLyricTime. The found syllable's getTime()
     * becomes the new nextLyricTime, and the syllable found at that time supplies the second line.
     * When no syllable is found, the previous text is kept. Text that is blank after cleaning, or
     * a missing second syllable, leaves the view unchanged.
     */
    private void updateLyrics(long ms) {

        if (lyricsContainer != null) {
            if (view != null) {

                if (nextLyricTime <= ms) {

                    currentLyric = lyricsContainer.syllableAt(ms);

                    if (currentLyric != null) {
                        currentLyricText = currentLyric.getText();

                        currentLyricText = LyricsParser
                                .cleanLyricText(currentLyricText);
                        nextLyricTime = currentLyric.getTime();
                    }

                    if (currentLyricText.trim().length() != 0) {

                        nextLyric = lyricsContainer.syllableAt(nextLyricTime);

                        if (nextLyric != null) {
                            ((FontSizeView) view).setTexts(currentLyricText,
                                    nextLyric.getText());
                        }

                    }

                }
            }
        }
    }

    public final long getCurrentMs() {
        return currentMs;
    }

    /**
     * Needs a processor, so a file must have been parsed and clear() not called. It repositions by
     * ticks computed from the processor's tempo and resolution, then by milliseconds. Setting
     * nextLyricTime to -1 makes the immediate updateLyrics call load the syllable at the target
     * time. No start call is made here.
     */
    public final void seekTo(long ms) {
        currentMs = ms;
        processor.stop();
        processor.setNext(MidiUtil
                .msToTicks(ms, processor.getTempo(),
                        processor.getResolution()));
        processor.seek(ms);
        seekMs = ms;
        seekPending = true;
        nextLyricTime = -1L;
        updateLyrics(currentMs);

    }

    /**
     * The solo map is read only when solotutti is false. Both setters need the tables loadMidi
     * builds.
     */
    public final void setTrackSolo(int id, boolean on, boolean solotutti) {
        soloTrack.put(id, on);
        allTracksSolo = solotutti;

    }

    public final void setTrackOn(int id, boolean on) {
        trackOn.put(id, on);

    }

    public final void setLyricsListener(ChannelListener lyricsListener2) {

        lyricsListener = lyricsListener2;

    }

    @Override
    public final void onStop(boolean complete) {


        // onClose is sent only for a run that completed while a view is attached.
        if (view != null && complete) {
            ((RefreshListener) context).onClose();
        }
    }

    public final MidiFile getMidiFile() {
        return midiFile;
    }

    /**
     * After this, play and reset skip the processor, and isReady returns false.
     */
    public final void clear() {
        midiFile = null;
        processor = null;
        lyricsContainer = null;
        lyricsParser = null;

    }

    public final SparseBooleanArray getTrackOn() {

        return trackOn;
    }

    public final SparseBooleanArray getSoloTrack() {
        return soloTrack;
    }

    public final SparseArray<String> getChannelNames() {

        // Null when no TrackAnalyzer was built, as when the file failed to load.
        return channelInfo != null ? channelInfo.getInstrumentNames() : null;
    }

    public final TrackAnalyzer getChannelInfo() {

        return channelInfo;
    }

}
