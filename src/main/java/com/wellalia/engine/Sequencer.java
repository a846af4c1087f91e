package com.wellalia.engine;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.wellalia.jni.JniMidi;

/**
 * Output side of the MIDI players: starts the synth library (which receives the messages the
 * players send with JniMidi.midiWrite) and plays what it renders, 16-bit stereo at 22050 Hz,
 * through an AudioTrack on its own thread until close(). open()/getDevice() and
 * start()/getSequence() are the same thing under the two names the players use.
 */
public class Sequencer implements Runnable {
    private static final int SAMPLE_RATE = 22050;
    private volatile Thread renderThread;
    private AudioTrack track;
    private short[] buffer;

    public final synchronized void open() {
        if (track != null) {
            return;
        }
        int size = JniMidi.midiInit();
        if (size <= 0) {
            return;
        }
        buffer = new short[size];
        int minBytes = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBytes, size * 2), AudioTrack.MODE_STREAM);
        track.play();
        renderThread = new Thread(this, "synth-render");
        renderThread.start();
    }

    public final void start() {
        open();
    }

    /**
     * null until the synth is started.
     */
    public final AudioTrack getDevice() {
        return track;
    }

    public final AudioTrack getSequence() {
        return track;
    }

    /**
     * Render loop. AudioTrack.write blocks at the pace of the audio; where it does not, the loop
     * waits until the rendered frames are due, so the synth runs in real time.
     */
    @Override
    public final void run() {
        long frames = 0;
        long start = System.nanoTime();
        while (renderThread == Thread.currentThread()) {
            int n = JniMidi.midiRender(buffer);
            if (n <= 0) {
                break;
            }
            track.write(buffer, 0, n);
            frames += n / 2;
            long wait = frames * 1000L / SAMPLE_RATE - (System.nanoTime() - start) / 1000000L;
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    /**
     * Stops the render loop, then the synth, and frees the AudioTrack.
     */
    public final synchronized void close() {
        Thread t = renderThread;
        renderThread = null;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(1000);
            } catch (InterruptedException e) {
            }
        }
        if (track != null) {
            JniMidi.midiShutdown();
            track.stop();
            track.release();
            track = null;
        }
    }
}
