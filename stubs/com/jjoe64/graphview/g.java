/*
 * Stands in for the GraphView 3 chart library the app uses, under the name the app uses: a named,
 * styled series of data points.
 */
package com.jjoe64.graphview;

import android.graphics.Color;

public class g {

    final String name;
    final h style;
    final f[] values;

    public g(f[] values) {
        this(null, new h(Color.rgb(0, 119, 204)), values);
    }

    public g(String name, h style, f[] values) {
        this.name = name;
        this.style = style;
        this.values = values;
    }
}
