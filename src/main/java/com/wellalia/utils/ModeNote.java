/*
 * Finds the most frequent integer part of a series, then returns the series value at the index
 * chosen by AppUtils.nearest.
 */
package com.wellalia.utils;

import com.numeric.stats.base.ArrayStatistic;

import java.util.HashMap;

public class ModeNote extends ArrayStatistic {

	private static final String TAG = ModeNote.class.getSimpleName();

	public ModeNote() {	}
	
	public ModeNote(double [] values) {
		super.setValues(values);
	}
	
	/**
	 * @return the statistical mode property of the series
	 */
	public final double findMode() {

		HashMap<Integer,Integer> hist = new HashMap<Integer,Integer>();
		
		// Starts from the first value with count 1. An empty series therefore throws, and a series
		// with no repeats keeps the integer part of values[0].
		int max = (int) values[0];
		int maxFreq = 1;
		for (int i = 0; i < values.length; i++) {
			int num = (int) values[i];
			if (hist.containsKey(num)) {
				int nF = hist.get(num) + 1;
				// Casting truncates, and >= lets later ties win. For 2.7, 3.1, 3.9, 2.2 the keys
				// are 2, 3, 3, 2, and 2 becomes the mode because it reaches count 2 last.
				if (nF >= maxFreq) {
					max = num;
					maxFreq = nF;
				}
				hist.put(num, nF);
			}
			else {
				hist.put((int)values[i], 1);
			}
		}
		
		
		// replace the mode with the closest value of the series
		
		int closestIndex = android.support.v7.app.AppUtils.nearest(max,values).getIndex();
		
		return values[closestIndex];
	}
	
	

}
