/*
 * Stands in for the WAV library the app uses: turns PCM bytes described by a WavHeader into
 * samples.
 */
package com.audio.wave;

public class WavDecoder {

    protected WavHeader header;
    protected byte[] data;

    public WavDecoder(WavHeader header, byte[] pcm) {
        this.header = header;
        this.data = pcm;
    }

    public WavHeader getHeader() {
        return header;
    }

    /**
     * The samples, interleaved when there are several channels, scaled to -1..1 (16 bits:
     * little-endian signed, divided by Short.MAX_VALUE; 8 bits: unsigned around 128).
     */
    public double[] getSamples() {
        if (header.getHopSize() == 8) {
            double[] samples = new double[data.length];
            for (int i = 0; i < samples.length; i++) {
                samples[i] = ((data[i] & 0xFF) - 128) / 128.0;
            }
            return samples;
        }
        double[] samples = new double[data.length / 2];
        for (int i = 0; i < samples.length; i++) {
            short s = (short) ((data[2 * i] & 0xFF) | (data[2 * i + 1] << 8));
            samples[i] = (double) s / Short.MAX_VALUE;
        }
        return samples;
    }
}
