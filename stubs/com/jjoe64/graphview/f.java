/*
 * Stands in for the GraphView 3 chart library the app uses, under the name the app uses: one data
 * point (x, y) of a series.
 */
package com.jjoe64.graphview;

public class f {

    final double x;
    final double y;

    public f(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
