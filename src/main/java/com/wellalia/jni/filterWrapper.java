package com.wellalia.jni;

import android.util.Log;

public class filterWrapper {
	/**
	 * Carica la libreria nativa audition_gsl.
	 */
	static {
		// This is the shared audition_gsl load. The y array passed to filter must be allocated by
		// the caller beforehand.
		try {
			System.loadLibrary("audition_gsl");
			Log.d("NativeTag", "GSL native code library loaded.");
		} catch (UnsatisfiedLinkError ule) {
			Log.e("NativeTag", "native code library failed to load." + ule);
			System.exit(1);
		}
	}

	// Use filter to efficiently filter a train of high-precision floating
	// numbers.
	// y debba essere allocato prima.
	public native static double[] filter(int numSeg, double[] x,
			double[] mpbCoeff, int len, double[] y);

	// calcola una funzione nonlineare attraverso l'implementazione nativa.
	public native static double[] nonlinear(double[] x);
}
