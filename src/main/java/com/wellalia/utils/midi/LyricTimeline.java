/*
 * Stores lyric text by millisecond time and merges runs of entries into display chunks.
 * LyricsParser fills sortedTimes and textByTime with the same keys, then calls prepareIndex.
 * syllableAt starts at the entry at or before a time and appends the following entries to the
 * shared pending field until a break rule fires. createSyllable then turns pending into a segment
 * and clears it.
 */
package com.wellalia.utils.midi;

import java.util.HashMap;
import java.util.Map;
import java.util.NavigableSet;
import java.util.TreeMap;
import java.util.TreeSet;

public final class LyricTimeline{
    private int nextIndex = 0;
    private Long[] timestamps;
    private String pending = "";

    private int minSyllableLength = 10;
    private int maxLineLength     = 40;
    private float gapThreshold;

    NavigableSet<Long> sortedTimes = new TreeSet<Long>();
    Map<Long, String> textByTime = new TreeMap<Long, String>();
    private Map<Long, Integer> indexByTime = new HashMap<Long, Integer>();

    public LyricTimeline() { gapThreshold = 1000; }

    public final Map<Long, String> getTextByTime() {
        return textByTime;
    }

    /**
     * Until this runs, indexByTime is empty and syllableAt returns null; TreeMap order matches the
     * sorted array, so each time maps to its own array position.
     */
    public final void prepareIndex() {
        timestamps = sortedTimes.toArray(new Long[sortedTimes.size()]);
        for (final Map.Entry<Long, String> e: textByTime.entrySet()) {
            indexByTime.put(e.getKey(), nextIndex);
            nextIndex++;
        }
    }

    private LyricSegment createSyllable(String text, int index) {
        LyricSegment res = new LyricSegment();


        res.text = text;

        long temp = -1;
        if (timestamps.length > index+1) {
            temp = timestamps[index+1];
        }

        long endTime = temp;

        // The segment's time is the next entry's time, and stays 0 for the last entry.
        if (endTime != -1) res .time = endTime;


        pending = "";

        return res;
    }

    public final LyricSegment syllableAt(Long t) {

        int idx;

        while (true) {
            Long k = sortedTimes.floor(t); // nearest key at or before t

            if (k == null || !indexByTime.containsKey(k)) {
                String msg = "key non trovata " + k;
                return null;
            }

            String text = textByTime.get(k);
            pending += text;

            idx = indexByTime.get(k);
            // Example with the 1000 ms threshold: entries at 0 and 1500 ms are 1500 ms apart, so a
            // break fires there once pending exceeds 10 characters.
            boolean reasonEnd = (timestamps.length > idx+1 && ((idx+1 > 0) && ((timestamps[idx+1]-timestamps[idx]) > gapThreshold )) );
            boolean syllBreak = (reasonEnd && pending.length() > minSyllableLength) ||
                    (pending.length() > maxLineLength && LyricsParser.endsOrStartsWithAny(pending, " ")) ||
                    (LyricsParser.endsOrStartsWithAny(pending, ",", ";", ".") && pending.length() > minSyllableLength);

            if (syllBreak) return createSyllable(pending, idx);

            if (timestamps.length <= idx+1) break;

            // no break yet: append the text of the following timestamp
            idx++;
            t = timestamps[idx];
        }

        return createSyllable(pending, idx);
    }
}
