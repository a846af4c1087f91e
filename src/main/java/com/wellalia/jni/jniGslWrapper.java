/*
 * Declares the static native array, pitch estimation and interpolation functions of audition_gsl,
 * loading that library when the class is first initialised. A failed link is logged and exits the
 * process with status 1, so no native method here runs without the library.
 */
package com.wellalia.jni;

import android.util.Log;

/**
 * java wrapper file per caricare la libreria nativa gsl.
 * 
 */
public class jniGslWrapper {

	/**
	 * Carica la libreria nativa audition_gsl.
	 */
	static {
		// Other classes in this package load the same library; System.loadLibrary ignores repeat
		// loads in one class loader, so whichever class initialises first does the loading.
		try {
			System.loadLibrary("audition_gsl");
			Log.d("NativeTag", "GSL native code library loaded.");
		} catch (UnsatisfiedLinkError ule) {
			Log.e("NativeTag", "native code library failed to load." + ule);
			System.exit(1);
		}
	}

	// funzioni native:

	public native static double[] arrayDoubleDi(int size, double factor);

	public native static int arrayMax(double[] a, int len);

	public native static double[] DoubleArrayDiviso(int splitnum, short[] vec,
			int len);

	// Yin f0 estimator
	public native static double Yin(double[] pcm, int numbins,
			int customSampling, float amplitudeThreshold, boolean wantSpeaker);

	// -------------------------------------------------------------------------
	// Nuove funzioni interpolatori
	// -------------------------------------------------------------------------

	public native static double[] linearInterp(double[] x, double[] y,
			int numValues);

	public native static double[] linearInterpFactor(double[] x, double[] y,
			int numInterp, float percent);

	public native static double[] linearInterpFactorNumValues(double[] x,
			double[] y, int numValues, int numInterp, float percent);

	/**
	 * The poly, akima and cspline variants take numInterp before numValues, the reverse order of
	 * linearInterpFactorNumValues, so arguments must be passed per signature.
	 */
	public native static double[] polyInterpFactorNumValues(double[] x,
			double[] y, int numInterp, int numValues, float percent);

	public native static double[] akimaInterpFactorNumValues(double[] x,
			double[] y, int numInterp, int numValues, float percent);

	public native static double[] csplineInterpFactorNumValues(double[] x,
			double[] y, int numInterp, int numValues, float percent);

}
