/*
 * Stands in for the array sorting library the app uses: the indexes that put an array in
 * ascending order (an argsort).
 */
package com.sorting.arrays.util;

import java.util.Arrays;
import java.util.Comparator;

public class IndexSorter {

    private final double[] values;

    public IndexSorter(double[] values) {
        this.values = values;
    }

    /** Indexes of the values from smallest to largest; equal values keep their order. */
    public int[] sortedIndices() {
        Integer[] idx = new Integer[values.length];
        for (int i = 0; i < idx.length; i++) idx[i] = i;
        Arrays.sort(idx, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Double.compare(values[a], values[b]);
            }
        });
        int[] out = new int[idx.length];
        for (int i = 0; i < out.length; i++) out[i] = idx[i];
        return out;
    }
}
