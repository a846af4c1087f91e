/*
 * Detection result: kind 0 means lyric events, 1 text events and 2 neither; value is the chosen
 * track index or -1.
 */
package com.wellalia.utils.midi;

public final class ParseResult {
    int value;
    int kind;

    public ParseResult(int kind, int value) {
        this.kind = kind;
        this.value = value;
    }

    public final int getKind() {
        return kind;
    }

    public final int getValue() {
        return value;
    }

}
