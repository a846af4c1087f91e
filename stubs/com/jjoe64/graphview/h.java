/*
 * Stands in for the GraphView 3 chart library the app uses, under the name the app uses: the style
 * of a series (its colour).
 */
package com.jjoe64.graphview;

public class h {

    final int color;

    public h(int color) {
        this.color = color;
    }
}
