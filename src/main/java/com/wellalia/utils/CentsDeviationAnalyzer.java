/*
 * Measures how far an array of pitches strays from its mode. analyze finds the mode with ModeNote,
 * then derives an outlier ratio, a mean cent deviation in semitones and an outlier flag, which the
 * getters read afterwards.
 */
package com.wellalia.utils;

/**
 * Effettua l'analisi delle differenze in cents di tutti i valori rispetto alla
 * moda.
 * 
 *
 */
public class CentsDeviationAnalyzer {

	private double[] values;
	private float tolerance;
	private float meanDeviation;
	private double mode;
	private float outlierRatio;
	private ModeNote modeFinder = new ModeNote();
	private boolean outliersFound;

	private final static String TAG = CentsDeviationAnalyzer.class
			.getSimpleName();

	
	private CentsDeviationAnalyzer(float tolerance) {
		this.tolerance = tolerance;
	}

	public CentsDeviationAnalyzer(double[] values, float tolerance) {
		this(tolerance);
		this.values = values;
	}

	public final float analyze() {
		int outliers = 0;
		int size = 0;
		modeFinder.setValues(values); // cerca la moda
		this.mode = modeFinder.findMode(); // cerca la moda
		size = values.length;
		int inliers = size;
		float diff = 0f;
		for (double value : values) {
			// Exact comparison: any value not equal to the mode counts toward outlierRatio, even
			// when its cent distance is within tolerance.
			if (value != mode)
				outliers++;
			diff = (float) android.support.v7.app.AppUtils.centsFrom(value, mode);
			diff = Math.abs(diff);
			if (diff > tolerance) {
				outliersFound = true;
				inliers--;
			} else {
				meanDeviation += diff;
			}
		}
		// Example: inlier distances totalling 30 cents over 3 inliers give 10 cents, stored as
		// 0.1; with no inliers the divisor is 1.
		meanDeviation = meanDeviation / (1 > inliers ? 1 : inliers);
		meanDeviation = meanDeviation / 100f;// cents in semitoni
		if (size > 0)
			this.outlierRatio = (float) ((float) outliers / (float) size);
		return getOutlierRatio();
	}

	public final float getOutlierRatio() {
		return outlierRatio;
	}

	public final float getMeanDeviation() {
		return meanDeviation;
	}

	public final boolean getOutliersFound() {
		return outliersFound;
	}
}
