/*
 * Static audio settings whose frame length and buffer size derive from the sample rate.
 * setSampleRate is the only method that recomputes them, and it does so in order: frame length
 * first, then buffer size.
 */
package com.wellalia.pro;

public final class AudioConfig {
    public static int channels = 1;
    public static int inChannels = channels;
    public static int frameCount = 1;
    public static int defaultFrameCount = 1;
    public static float timeoutSeconds = 30.0f;
    public static float maxSeconds = 30.0f;
    public static int defaultSampleRate = 8000;
    public static int sampleRate = 8000;
    public static int windowSize = 16;
    public static int hopSize = 16;
    private static float scaleFactor = 0.25f;
    private static int divisor = 8;
    public static int mode = 2;
    /**
     * Static initializers run top to bottom, so sampleRate, scaleFactor, divisor and mode must
     * stay above this line, or computeFrameSize reads zeros.
     */
    public static int frameLength = computeFrameSize();
    public static int frameSamples = frameLength;
    public static int bandCount = 12;
    public static int bandsLimit = 16;
    public static float gain = 3.0f;
    public static int bufferSize = computeBufferSize();
    public static double scale = 0.0d;

    public static void setSampleRate(int rate) {
        sampleRate = rate;
        frameLength = computeFrameSize();
        frameSamples = frameLength;
        bufferSize = computeBufferSize();
    }

    private static int computeBufferSize() {
        return (int) (frameLength * 4.0f);
    }

    private static int computeFrameSize() {
        // The integer division runs first. With mode 2 at 8000 Hz, 16 * 1000 * 0.25 = 4000, so
        // bufferSize is 16000; at 44100 Hz, 44100/8 truncates to 5512, giving 22048.
        return (int) ((float) (mode == 2 ? 16 : 8) * (sampleRate / divisor) * scaleFactor);
    }
}
