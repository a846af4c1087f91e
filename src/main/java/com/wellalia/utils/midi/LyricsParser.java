/*
 * Extracts timed lyrics from a MIDI file. detectHeader counts lyric and text meta events to pick
 * one event kind and the track holding most of them. buildSyllables, run from the constructor,
 * reads only that kind on that track and converts each tick to milliseconds through a tempo map
 * gathered from every track. It cleans the text with stripMarkup, stripSlashes and removeCredits,
 * then fills a LyricTimeline. getAllLyricText instead joins raw text from every track.
 */
package com.wellalia.utils.midi;

import com.midi.core.MidiFile;
import com.midi.core.MidiTrack;
import com.midi.core.event.MidiEvent;
import com.midi.core.event.meta.LyricsEvent;
import com.midi.core.event.meta.Tempo;
import com.midi.core.event.meta.TextEvent;
import com.midi.core.util.MidiUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class LyricsParser {

    static final String TAG = LyricsParser.class.getSimpleName();

    /**
     * Matched with case-sensitive contains, so a cleaned text holding any of these anywhere is
     * blanked whole.
     */
    private static String[] blockedWords = {"HITSINTERNATIONAL", "(c)", "@", "reserved rights", "rightsserved"};

    private MidiFile sequence;
    private LyricTimeline syllables;
    private Charset charset = Charset.defaultCharset();

    /**
     * Returns true at the first pattern that s starts or ends with; returns false when none
     * matches or no pattern is given.
     */
    public static boolean endsOrStartsWithAny(String s, String...pats) {
        boolean ret = false;
        for (String ps: pats) {
            ret |= (s.endsWith(ps) || s.startsWith(ps));
            if (ret) return ret;
        }
        return ret;
    }

    public final Boolean getUseLyricEvents() {
        return useLyricEvents;
    }


    private ParseResult header;
    /**
     * Stays null until buildSyllables meets kind 0 or 1, then is true for lyric events and false
     * for text events.
     */
    private Boolean useLyricEvents = null;


    /**
     * A supplied header skips detection, and its value is used as the track index without any
     * check.
     */
    public LyricsParser(ParseResult header,  MidiFile sequence) {
        if (header == null) this.header = detectHeader(sequence);
        else this.header = header;
        this.sequence = sequence;
        buildSyllables(this.sequence, this.header);
    }

    public LyricsParser(MidiFile sequence) {
        this(null, sequence);
    }

    /**
     * "//" is replaced before "/", so a double slash becomes one space rather than two.
     */
    private static String stripSlashes(String inputData) {
        return inputData
                .replace("//", " ")
                .replace("/", " ")
                .replace("\\", " ")
                .replace("_", " ")
                .replace("\0", " ");
    }

    private static String stripMarkup(String inputData) {
        // Text containing a NUL character is dropped whole; callers run this before stripSlashes,
        // so NUL never reaches that replacement.
        if (inputData.contains("\0")) return "";
        // drop '%' markup up to the next '<', then turn '<' into spaces
        return inputData.replaceAll("%[^<]*", "").replaceAll("<", " ");
    }

    /**
     * Returns kind 0 once lyric events total more than 40, and kind 1 once text events do. It
     * returns kind 2 with -1 for a null file, a file with no tracks, or a file where neither count
     * passes 40. Counts run across tracks and are checked after every event, so the scan stops at
     * the 41st event of a kind and picks the dominant track only among the tracks seen so far.
     */
    public static ParseResult detectHeader(MidiFile sequence) {
        Charset asciiCharset = Charset.forName("ISO-8859-1");
        ParseResult res = null;
        HashMap<Integer, Integer> trackNotes = new HashMap<Integer, Integer>();
        int  textEvents = 0, lyricEvents = 0;
        if (sequence == null) {
            res = new ParseResult(2, -1);
            return res;
        }
        if (sequence.getTracks().isEmpty()) {
            res = new ParseResult(2, -1);
            return res;
        }
        int count = 0;
        exit_tracks:
        for (MidiTrack tr : sequence.getTracks()) {

            Iterable<MidiEvent> events = tr.getEvents();
            Iterator<MidiEvent> evi = events.iterator();
            if (!trackNotes.containsKey(count))
                trackNotes.put(count, 0);



            {
                for (;;) {
                    if (!evi.hasNext()) break;
                    MidiEvent e = evi.next();
                    boolean isLyric = e.getClass().equals(LyricsEvent.class);
                    boolean isTxt = e.getClass().equals(TextEvent.class);

                    if (isLyric) lyricEvents++;
                    else if (isTxt) textEvents++;

                    if (isLyric || isTxt) {

                            trackNotes.put(count, trackNotes.get(count) + 1);
                    }
                    // stop when it exceeds a certain value
                    if (lyricEvents > 40) {
                        int dominant = findDominantTrack(trackNotes);
                        res = new ParseResult(0, dominant);
                        break exit_tracks;
                    }
                    // stop when it exceeds a certain value
                    if (textEvents > 40) {
                        int dominant = findDominantTrack(trackNotes);
                        res = new ParseResult(1, dominant);
                        break exit_tracks;
                    }
                }

            }
            count++;
        }
        if (res == null) {
            res = new ParseResult(2, -1);
        }
        return res;
    }
    /**
     * Keeps the entry with the strictly largest count, so on a tie the entry the HashMap yields
     * first wins; returns -1 if no count is above zero.
     */
    private static int findDominantTrack(HashMap<Integer, Integer> trackNotes) {
        int dominant = -1;
        int maxNotes = 0;
        for (HashMap.Entry<Integer,Integer> e: trackNotes.entrySet()) {
            if (e.getValue() > maxNotes) {
                maxNotes = e.getValue();
                dominant = e.getKey();
            }
        }
        return dominant;
    }

    public static String cleanLyricText(String name) {
        return removeCredits(stripSlashes(stripMarkup(name)));
    }


    public final LyricTimeline getSyllables() {
        return syllables;
    }

    /**
     * Converts a tick to ms through the sorted tempo map, using the standard MIDI default tempo
     * before the first tempo event.
     */
    private static long tickToMs(long tick, ArrayList<Tempo> tempos, int ppq) {
        // Example with ppq 480 and one tempo of 250000 at tick 480: tick 960 gives 480*500000/480
        // + 480*250000/480 = 750000 microseconds, so 750 ms. The cast truncates to whole
        // milliseconds.
        double micros = 0;
        long lastTick = 0;
        double mpqn = 500000;
        for (Tempo tp : tempos) {
            // Tempos are sorted by tick, so the first one at or past the target ends the walk; a
            // tempo exactly at the target does not affect it.
            if (tp.getTick() >= tick) break;
            micros += (tp.getTick() - lastTick) * mpqn / ppq;
            lastTick = tp.getTick();
            mpqn = tp.getMicrosPerQuarterNote();
        }
        micros += (tick - lastTick) * mpqn / ppq;
        return (long) (micros / 1000);
    }

    private static String removeCredits(String name) {
        String res = name;
        for (String k: blockedWords)
        if (res.contains(k)) {
            res = "";
            break;
        }

        return res;
    }

    /**
     * Text is joined raw from every track, with no cleaning or timing, and the suffix is always
     * empty.
     */
    public final LyricsText getAllLyricText() {
        String dbgTxt = "";
        if (sequence == null) return new LyricsText("", "");
        if (sequence.getTracks().isEmpty()) return new LyricsText("", "");

        for (MidiTrack tr : sequence.getTracks()) {
            for (MidiEvent e: tr.getEvents()) {
                if (e.getClass().equals(LyricsEvent.class)) {
                    dbgTxt += ((LyricsEvent)e).getText();
                }
                if (e.getClass().equals(TextEvent.class)) {
                    dbgTxt += ((TextEvent)e).getText();
                }
            }
        }
        return new LyricsText(dbgTxt, "");
    }

    private LyricTimeline buildSyllables(MidiFile sequence, ParseResult header) {

        String t = null;

        if (header == null) header = detectHeader(sequence);

        syllables = new LyricTimeline();

        // Kind 2 leaves an empty, unindexed timeline and useLyricEvents null.
        if (header.kind == 2) return null;

        boolean fromLyricEvents = header.kind == 0;
        useLyricEvents = fromLyricEvents;
        // Only events of the track at this index are read; tracks are numbered from 0 in
        // getTracks() order, the same way detectHeader counts them.
        int tIdx = header.value;
        int trackIndex;


        Long prevTime = -1L;
        String syllText = null;
        ArrayList<String> internal = new ArrayList<String>();
        if (sequence == null) return syllables;
        if (sequence.getTracks().isEmpty()) return syllables;
        trackIndex = -1;

        ArrayList<Tempo> tempos = new ArrayList<Tempo>();
        for (MidiTrack tr : sequence.getTracks())
            for (MidiEvent e : tr.getEvents())
                if (e.getClass().equals(Tempo.class)) tempos.add((Tempo) e);
        // Compares ticks without subtraction, giving the ascending order that tickToMs relies on.
        Collections.sort(tempos, new Comparator<Tempo>() {
            public int compare(Tempo a, Tempo b) {
                return a.getTick() < b.getTick() ? -1 : (a.getTick() == b.getTick() ? 0 : 1);
            }
        });

        for (MidiTrack tr : sequence.getTracks()) {
            Iterator<MidiEvent> evi = tr.getEvents().iterator();
            trackIndex++;
            t = "track: " + trackIndex;
            for (;;) {
                if (!evi.hasNext()) break;
                MidiEvent e = evi.next();
                // tempo events of every track are skipped here; conversion uses the tempo map above
                if (e.getClass().equals(Tempo.class)) {
                    continue;
                }
                if (trackIndex != tIdx) continue;
                boolean isEt = e.getClass().equals(TextEvent.class);
                boolean isLyric = e.getClass().equals(LyricsEvent.class);

                // Lyric mode keeps only LyricsEvent events, and text mode keeps only TextEvent events.
                if ( (!isLyric || !fromLyricEvents )  &&
                     (!isEt  || fromLyricEvents) ) continue;
                String result = "";
                if (isLyric) {
                    result = ((LyricsEvent)e).getText();
                }
                if (isEt) {
                    result = ((TextEvent)e).getText();
                }

                long time = tickToMs(e.getTick(), tempos, sequence.getResolution());

                String strippedSlashes = stripSlashes(stripMarkup(result));
                strippedSlashes = removeCredits(strippedSlashes);
                String text = strippedSlashes;

                // A blank cleaned event, including one blanked by stripMarkup or removeCredits,
                // adds a space to the previous text so words stay separated.
                if (text.trim().length() == 0 && syllText != null && !syllText.endsWith(" "))
                    syllText += " ";

                // time is a long, so prevTime is unboxed and compared by value. Events sharing a
                // millisecond are joined: with "a" and "b" at 100 ms and "c" at 250 ms, "ab" is
                // stored at 100 when "c" arrives, and "c" is stored at the end of the track.
                if (time == prevTime) {
                    internal.add(syllText);
                } else {	//new entry
                    if (internal.size() > 0) {
                        internal.add(syllText);
                        String timedText = "";
                        for (String str: internal) timedText += str;

                        if (timedText != null) {
                            syllables.sortedTimes.add(prevTime);
                            syllables.textByTime.put(prevTime, timedText);
                        }
                        internal = new ArrayList<String>();
                    }
                    else if (prevTime != -1) {
                        if (syllText != null) {
                            syllables.sortedTimes.add(prevTime);
                            syllables.textByTime.put(prevTime, syllText);
                        }
                    }
                }

                // Each event is stored one step late, when the next event or the end of the track
                // shows whether more text shares its time.
                prevTime = time;
                syllText = text;


            }
            // Stores the last held text; syllText keeps its value across tracks, so each later
            // track stores the same final entry again.
            if (syllText != null) {

                String pendingText = "";
                for (String str: internal) pendingText += str;
                syllables.sortedTimes.add(prevTime);
                syllables.textByTime.put(prevTime, pendingText + syllText);
            }

        }

        // Indexing must follow all insertions, since syllableAt reads the array it builds.
        syllables.prepareIndex();

        return syllables;
    }

}
