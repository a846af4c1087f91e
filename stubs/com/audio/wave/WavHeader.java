/*
 * Stands in for the WAV library the app uses: the header of a PCM RIFF/WAVE file (also seen as
 * com.b.b.b and com.audio.analysis.WavHeader). The app fills it from AudioConfig: its
 * "frameCount" (1) is the channel count and its "hopSize" (16) the bits per sample, which
 * utils/WavConverter writes into those header fields; the derived fields follow the WAVE format.
 */
package com.audio.wave;

public class WavHeader {

    private int channels = 1;
    private int bitsPerSample = 16;
    private int sampleRate;
    private long dataSize;

    /** Channel count. */
    public int getFrameCount() {
        return channels;
    }

    public void setFrameCount(int channels) {
        this.channels = channels;
    }

    /** Bits per sample. */
    public int getHopSize() {
        return bitsPerSample;
    }

    public void setHopSize(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /** Bytes of PCM data. */
    public long getDataSize() {
        return dataSize;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    /** The RIFF chunk size: the 36 header bytes after it plus the data. */
    public long getRiffSize() {
        return dataSize + 36;
    }

    /** Size of the "fmt " chunk of plain PCM. */
    public long getFmtSize() {
        return 16;
    }

    /** 1: PCM. */
    public int getFormat() {
        return 1;
    }

    public int getBlockAlign() {
        return channels * bitsPerSample / 8;
    }

    public int getByteRate() {
        return sampleRate * getBlockAlign();
    }
}
