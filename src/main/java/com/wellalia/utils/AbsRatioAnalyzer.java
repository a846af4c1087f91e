/*
 * Averages absolute values: compute loads the inherited values into a reused AbsoluteSum and
 * divides its sum by that object's getCount().
 */
package com.wellalia.utils;

import com.numeric.stats.base.ArrayMeasure;

public final class AbsRatioAnalyzer extends ArrayMeasure {

    private AbsoluteSum absSum = new AbsoluteSum(); 
    
    public AbsRatioAnalyzer(double[] values) {
        super(values);
    }

    @Override
    public final double compute() {
        absSum.setValues(values);
        return absSum.compute()/absSum.getCount();
    }
}
