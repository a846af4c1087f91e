/*
 * Stands in for the statistics library the app uses (also seen as com.b.a.b.a): a statistic over
 * an array of values, set with setValues. Subclasses give compute() their own meaning.
 */
package com.numeric.stats.base;

public class ArrayStatistic {

    protected double[] values;

    public void setValues(double[] values) {
        this.values = values;
    }

    public int getCount() {
        return values.length;
    }

    /** The arithmetic mean of the values. */
    public double compute() {
        double sum = 0;
        for (double v : values) sum += v;
        return sum / values.length;
    }
}
