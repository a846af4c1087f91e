/*
 * Stands in for the statistics library the app uses (also seen as com.b.a.b.b): a statistic
 * given its values when it is made.
 */
package com.numeric.stats.base;

public class ArrayMeasure extends ArrayStatistic {

    public ArrayMeasure(double[] values) {
        setValues(values);
    }
}
