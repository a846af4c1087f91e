/*
 * One lyric chunk: its text and a time, both set directly by LyricTimeline.
 */
package com.wellalia.utils.midi;

public final class LyricSegment {
    String text;
    long time;

    public final long getTime() {
        return time;
    }

    public final String getText() {
        return text;
    }
}
