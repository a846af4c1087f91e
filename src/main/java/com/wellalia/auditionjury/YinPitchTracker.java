/*
 * Splits a signal into overlapping frames and estimates one YIN pitch per frame through the native
 * wrapper, keeping the pitches and the input-samples-per-frame ratio. Frame and hop sizes in
 * samples are static, derived from the millisecond settings and the audio sample rate; the setters
 * recompute them, so a change affects every instance. Call estimatePitches before reading
 * getPitches or getHopRatio.
 */
package com.wellalia.auditionjury;

import com.wellalia.jni.jniGslWrapper;
import com.wellalia.pro.AudioConfig;

/**
 * Use the YIN fundamental frequency estimator to track the pitches of a monophonic signal.
 *
 */
public final class YinPitchTracker {
    private static int windowMs = 25;  // in milliseconds
    private  static int hopMs = 10;

    private  static int sampleRate = AudioConfig.sampleRate;
    /**
     * Integer division truncates: at 44100 Hz a 25 ms window is 1102 samples, a 10 ms hop is 441
     * and the overlap is 661.
     */
    private static int windowSamples = computeWindowSamples();
    private static int hopSamples = computeHopSamples();
    private  static int overlapSamples = windowSamples - hopSamples;

    private  int frameCount;
    private String algorithm = "Yin";

    //
    // Methods
    //

    private static int computeWindowSamples() {
        return windowMs * sampleRate / 1000;
    }

    private static int computeHopSamples() {
        return hopMs * sampleRate / 1000;
    }

    public static float computeHopRatio(double[] input) {
        // Counts the frames that fit and returns samples per frame, e.g. 44100 samples give
        // (44100-661)/441 = 98 frames and a ratio of 450.
        int lenPerIt = (int) (((float) input.length-overlapSamples)/hopSamples);
        float niter = ((float)input.length/lenPerIt);
        return niter;
    }

    private double[] pitches;
    private float hopRatio;

    public final void estimatePitches(final double[] input) {
        String str = algorithm;

        String msg = "samplerate: "+AudioConfig.sampleRate;

        frameCount = (int)(((float)input.length-overlapSamples)/hopSamples);
        hopRatio = ((float)input.length/frameCount);
        pitches = new double[frameCount];
        for (int i = 1; i<= frameCount; i++) {
            int pos = (i-1) * hopSamples;
            if (pos >= input.length) {
                // If the input does not evenly divide into quanta, we'll reach the end of input before we come to the last quantum.
                break;
            }

            double[] test = new double[windowSamples];
            // The copy stays in range because the last frame ends at frameCount*hop + overlap,
            // which never exceeds the input length.
            System.arraycopy(input, pos, test, 0, windowSamples);
            pitches[i-1] = jniGslWrapper.Yin(test, windowSamples,
                    AudioConfig.sampleRate, 0.2f, false);

            // a negative estimate means no pitch was found
            if (pitches[i-1] < 0) {
                pitches[i-1] = 0;
            }
        }
    }

    public final double[] getPitches() {
        return pitches;
    }

    public final float getHopRatio() {
        return hopRatio;
    }

    public static int getWindowMs() {
        return windowMs;
    }

    public static void setWindowMs(int _windowMs) {
        windowMs = _windowMs;
        recomputeSizes();
    }

    public static int getHopMs() {
        return hopMs;
    }

    public static void setHopMs(int _hopMs) {
        hopMs = _hopMs;
        recomputeSizes();
    }

    /**
     * The sample rate is re-read here, so a new rate only takes effect after a setter runs.
     */
    private static void recomputeSizes() {
        sampleRate = AudioConfig.sampleRate;
        windowSamples = computeWindowSamples();
        hopSamples = computeHopSamples();
        overlapSamples = windowSamples - hopSamples;
    }
}
