/*
 * Plain mutable pair of a double value and an int count, both starting at zero.
 */
package com.wellalia.utils;

/**
 * Contiene un valore e un conteggio
 */
public final class Measurement {

    private double value;
    private int count;

    public Measurement() {

    }

    public final double getValue() {
        return value;
    }

    public final void setValue(double value) {
        this.value = value;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int i) {
        this.count = i;
    }
}
