/*
 * Sums the absolute values of the inherited values array; an empty array gives 0.0.
 */
package com.wellalia.utils;

import com.numeric.stats.base.ArrayStatistic;

public final class AbsoluteSum extends ArrayStatistic {

    @Override
    public final double compute() {
        double sum = 0.0;
        for (double value : values) {
            sum += Math.abs(value);
        }
        return sum;
    }
}
