package com.wellalia.engine;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.wellalia.pro.AudioConfig;
import com.wellalia.utils.WavAudioUtils;

/**
 * Microphone reader over AudioRecord for the buffer threads. Blocks go on being read while the
 * take is paused, but isRecording() is then false and the readers drop them.
 */
public class AudioSource {
    private AudioRecord record;
    private int blockSize;
    private volatile boolean recording = false;
    private long bytesRead = 0;
    private long bytesRecorded = 0;
    private long startedAt;

    public AudioSource() {
        blockSize = WavAudioUtils.getRecordBufferSize();
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, AudioConfig.sampleRate,
                AudioConfig.inChannels, AudioConfig.mode, blockSize);
    }

    public void start() {
        record.startRecording();
        startedAt = System.nanoTime() / 1000000L;
        recording = true;
    }

    /**
     * false pauses the take (blocks are read and dropped), true resumes it.
     */
    public void setRecording(boolean on) {
        recording = on;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * One block of 16-bit PCM, or null when the microphone is not running. Blocks come at the
     * rate of the audio: a read that returns early waits until the block's time has passed.
     */
    public byte[] readBuffer() throws InterruptedException {
        AudioRecord r = record;
        if (r == null || r.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            Thread.sleep(20);
            return null;
        }
        byte[] buffer = new byte[blockSize];
        int n = r.read(buffer, 0, blockSize);
        if (n <= 0) {
            return null;
        }
        bytesRead += n;
        long due = startedAt + bytesRead * 1000L / (2L * AudioConfig.sampleRate);
        long wait = due - System.nanoTime() / 1000000L;
        if (wait > 0) {
            Thread.sleep(wait);
        }
        // counted once its time has passed, as the readers then keep it only while recording
        if (recording) {
            bytesRecorded += n;
        }
        if (n < blockSize) {
            byte[] part = new byte[n];
            System.arraycopy(buffer, 0, part, 0, n);
            return part;
        }
        return buffer;
    }

    /**
     * Seconds of audio taken so far (paused stretches excluded).
     */
    public double getTimestamp() {
        return bytesRecorded / (2.0 * AudioConfig.sampleRate);
    }

    public void stop() {
        recording = false;
        if (record != null) {
            if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                record.stop();
            }
            record.release();
            record = null;
        }
    }
}
