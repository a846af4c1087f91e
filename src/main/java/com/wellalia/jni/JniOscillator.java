/*
 * Loads audition_gsl on class initialisation, logging and ending the process with status 1 if
 * linking fails, and declares static native oscillator and IIR coefficient functions implemented
 * there.
 */
package com.wellalia.jni;

import android.util.Log;

/**
 * Classe nativa per i basati sull'oscillatore.
 * 
 */
public class JniOscillator {
	static {
		try {
			System.loadLibrary("audition_gsl");
			Log.d("NativeTag", "GSL native code library loaded.");
		} catch (UnsatisfiedLinkError ule) {
			Log.e("NativeTag", "native code library failed to load." + ule);
			System.exit(1);
		}
	}

	/**
	 * Takes the same arguments as sinosc plus filterArmNumb, placed before armatura.
	 */
	public native static double[] sinoscNumArm(int midiNumb, double[] amp,
			double[] phase, int smpRate, int numSmp, int filterArmNumb,
			int armatura);

	public native static double[] sinosc(int midiNumb, double[] amp,
			double[] phase, int smpRate, int numSmp, int armatura);
	
	public native static double[][] baIIR2A(int[] sectionNumb,
			int[] expectedDesignedNum, int expectedSize, int sampling,
			int freqBase);

	public native static double[][] baIIR2B(int[] sectionNumb,
			int[] expectedDesignedNum, int expectedSize, int sampling,
			int freqBase);

}
