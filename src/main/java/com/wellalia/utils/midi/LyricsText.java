/*
 * Holds two strings set in the constructor, a text and a suffix; getAllLyricText fills only the
 * text.
 */
package com.wellalia.utils.midi;

public final class LyricsText {
    private String text;
    private String suffix;

    public LyricsText(String text, String suffix) {
        this.text = text;
        this.suffix = suffix;
    }

    public final String getText() {
        return text;
    }

    public final String getSuffix() {
        return suffix;
    }

}
