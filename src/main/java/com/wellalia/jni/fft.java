/*
 * Declares static native FFT, magnitude and spectrum functions backed by audition_gsl, which the
 * static block loads when the class is first initialised; a link failure is logged and ends the
 * process with status 1.
 */
package com.wellalia.jni;

import android.util.Log;

/**
 * Classe d'ausilio a calcoli FFT.
 * 
 */
public class fft {

	// carica la classe di base nativa.
	static {
		try {
			System.loadLibrary("audition_gsl");
			Log.d("NativeTag", "GSL native code library loaded.");
		} catch (UnsatisfiedLinkError ule) {
			Log.e("NativeTag", "native code library failed to load." + ule);
			System.exit(1);
		}
	}

	// firme funzioni native
	public native static double[][] fftNative(double[] re, double[] img,
			int window);

	public native static double[] magnitude(double[] vec, int sampleRate,
			int bufferSize);

	public static native double[][] specMinMax(double[] mag, int smpRate,
			int SIZE, int min, int max, int bufferSize, int sampfft);

	public native static int fftCleanup();

}
