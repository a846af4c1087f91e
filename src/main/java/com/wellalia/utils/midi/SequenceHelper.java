package com.wellalia.utils.midi;

import com.a.a.a_2;

/**
 * Adds no behavior; it only passes the sequence to the superclass.
 */
public final class SequenceHelper extends com.a.a.b.c {

    public SequenceHelper(a_2 inputStream) {
        super(inputStream);
    }

}
