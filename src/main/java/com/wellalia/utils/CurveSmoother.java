/*
 * Smooths a series of values and fills in runs where neighbouring values stay close. smooth rounds
 * each input and replaces each sample with the median of a window of nearby rounded samples. It
 * then finds runs of at least two neighbouring smoothed samples whose AppUtils.centsFrom distance
 * is under SELF_FREQ. Each run, with a same-length array of fill, goes through
 * AppUtils.synthesizeTone and is written into interpolated starting at the run's start times
 * interpolateWith. After smooth, the getters return these internal arrays.
 */
package com.wellalia.utils;

import android.support.v7.app.AppUtils;

import com.sorting.arrays.util.IndexSorter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class CurveSmoother {
	
	private static final int EXP_WINDOW_SIZE = 5;
	private static final int SELF_FREQ = 50;
	
	private double[] smoothed;
	private double[] interpolated;
	private int[] startIndices;
	private int[] endIndices;
	
	public CurveSmoother() {}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final void smooth(double[] input, int interpolateWith, int interpolationBorder, double fill) {
		double[] rounded = new double[input.length];
		for (int i = 0; i < input.length; i++) {
			rounded[i] = Math.round(input[i]);
		}
		int n = rounded.length;
		int idx = 0;
		if (n != 0) {
			int st = 0;
			if (EXP_WINDOW_SIZE <= n) {
				st = EXP_WINDOW_SIZE;
			} else {
				st = n;
			}
			double avg[];
			double window[];
			// window_size is st when AppUtils.oddBit reports 1 and st + 1 otherwise; win, half of
			// it, is the reach on each side, capped at n - 1.
			int window_size = AppUtils.oddBit(st);
			if (window_size == 1) {
				window_size = st;
			} else {
				window_size = st + 1;
			}
			avg = AppUtils.filled(n, 0.0);
			int win = window_size / 2;
			if (win > n-1) win = n-1;
			int head = 0, tail = 0, headShift = 0, tailShift = 0, v = 0;
			// running median over a window around each sample
			for (int cont1 = 0; cont1 < n; cont1++) {
				// While cont1 <= win, headShift equals cont1, so the window runs from sample 0 to
				// cont1 + win; for example, win 2 gives samples 0 to 3 for sample 1. Later windows
				// are centred and clipped at n - 1.
				if (cont1 - win - 1 < 0) {
					head = cont1 - headShift;
					if (head < 0) {
						head = 0;
					}
					tail = cont1 + win;
					if (tail >= n) {
						tail = n-1;
					}
					window = AppUtils.copyInclusive(head, tail, rounded);
					headShift++;
				} else {
					head = cont1 - win;
					if (head < 0) {
						head = 0;
					}
					tail = cont1 + win - tailShift;
					if (tail >= n) {
						tail = n-1;
					}
					window = AppUtils.copyInclusive(head, tail, rounded);
					if (cont1 + win > n-1) tailShift++;
				}
				int[] tmpIdx = new IndexSorter(window).sortedIndices();
				if (tmpIdx.length == window.length) {
					double tmpWindow[] = new double[tmpIdx.length];
					for (int cont3 = 0; cont3 < tmpIdx.length; cont3++) {
						tmpWindow[cont3] = window[tmpIdx[cont3]];
					}
					window = tmpWindow;
				}
				double median;
				if (window.length == 0) {
					median = -1;
				} else {
					// When oddBit does not report 1, the two middle sorted values are averaged; an
					// empty window yields -1.
					idx = window.length / 2;
					v = AppUtils.oddBit(window.length);
					if (v == 1) {
						median = window[idx];
					} else {
						median = (window[idx] + window[idx-1]) / 2;
					}
				}
				avg[cont1] = median;
			}
			rounded = avg;
		}
		smoothed = rounded;
		int len_sm = smoothed.length;
		interpolated = new double[len_sm * interpolateWith];
		ArrayList<Integer> selfExclude_starts = new ArrayList<Integer>();
		ArrayList<Integer> selfExclude_ends = new ArrayList<Integer>();
		boolean next = true; 
		double pre;
		double cur;
		double dist;
		int start_self;
		int contiguous = 0;
		// collect runs of neighbouring samples that differ by less than SELF_FREQ
		for (int i = 1; i<len_sm; i++) {
			cur = smoothed[i];
			pre = smoothed[i-1];
			dist = Math.abs(AppUtils.centsFrom(cur, pre));
			// The last index always reaches the else branch, which closes an open run, and a run
			// needs at least one close pair.
			if (i < len_sm - 1 && (cur == pre || dist < SELF_FREQ)) {
				contiguous++;
			} else {
				if (next == true) {
					if (i == len_sm - 1 && (cur == pre || dist < SELF_FREQ)) {
						contiguous++;
						next = false;
					}
					if (contiguous > 0) {
						// A run broken at i spans i - contiguous - 1 to i - 1; for example, close
						// pairs 3-4 and 4-5 broken at 6 give 3 to 5. A run reaching the last index
						// ends at that index.
						selfExclude_starts.add(i-(contiguous+((next==true)?1:0)));
						selfExclude_ends.add(i-((next==true)?1:0));
					}
					contiguous = 0;
				}
			}
		}
		// With no runs, startIndices and endIndices keep their earlier values or null, and
		// interpolated stays all zeros.
		if (selfExclude_starts.size() > 0) {
			idx = 0;
			startIndices = AppUtils.toInts(selfExclude_starts.toArray());
			endIndices = AppUtils.toInts(selfExclude_ends.toArray());
			for (Iterator iterator = selfExclude_starts.iterator(); iterator.hasNext();) {
				start_self = ((Integer)iterator.next()).intValue();
				int len = (selfExclude_ends.get(idx)).intValue() - start_self + 1;
				double[] sub1 = AppUtils.copyOf(smoothed, len, start_self);
				double[] sub2 = new double[len];
				Arrays.fill(sub2, fill);
				sub1 = AppUtils.synthesizeTone(sub1, sub2, interpolateWith, interpolationBorder);
				// Each synthesized run must fit between start_self * interpolateWith and the end
				// of interpolated, or arraycopy throws.
				System.arraycopy(
						sub1,
						0,
						interpolated,
						start_self * interpolateWith,
						sub1.length);
				idx++;
			}
		}
	}
	
	public final double[] getInterpolated() {
		return interpolated;
	}

	public final int[] getStartIndices() {
		return startIndices;
	}
	
	public final int[] getEndIndices() {
		return endIndices;
	}

	public final double[] getSmoothed() {
		return smoothed;
	}
}
