/*
 * Records audio to a temporary file. Each buffer read while the source is recording is streamed to
 * the file and fed to the amplitude meter. When a PitchListener asks for it, pitch tracking also
 * runs on that buffer, and the pitches, samples and timestamp go to the listener. The constructor
 * opens the file stream chain. A failure there or in the loop only sets writeOk to false, which
 * callers read through isWriteOk. Call stopRunning() before releaseSource(): a write after the
 * stream closes throws inside the loop, which ends it and sets writeOk to false.
 */
package com.wellalia.engine;

import android.content.Context;

import com.audio.wave.WavHeader;
import com.wellalia.audio.AmplitudeMeter;
import com.wellalia.pro.AudioConfig;
import com.wellalia.utils.AuditionFiles;
import com.wellalia.utils.WavAudioUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileBufferThread extends AudioBufferThread {

    private boolean writeOk = true;
    private File file;
    private BufferedOutputStream bufferedStream;
    private DataOutputStream dataStream;
    private OutputStream fileStream;
    /**
     * Counts the bytes of every non-null buffer read, including buffers read while not recording,
     * so it can exceed what reached the file.
     */
    private long bytesWritten = 0;
    private PitchListener listener;
    private WavHeader analyzer;

    public FileBufferThread(AudioSource source, Context context) {
        super(source, context);

        try {
            file = AuditionFiles.createTmpAudioFile();

            fileStream = new FileOutputStream(file);
            bufferedStream = new BufferedOutputStream(fileStream);
            // DataOutputStream over a BufferedOutputStream lets the per-byte writeByte calls in
            // run() land in the buffer instead of going to the file one by one.
            dataStream = new DataOutputStream(bufferedStream);
        } catch (IOException e) {
            writeOk = false;
        } catch (NullPointerException e) {
            // FileOutputStream throws NullPointerException for a null File. In that case the
            // streams stay null and releaseSource() skips flushing.
            writeOk = false;
        }

    }

    public void start() {
        runner = new Thread(this);
        runner.start();
    }

    public final void stopRunning() {
        runner = null;
    }

    public void run() {
        Thread thisThread = Thread.currentThread();

        try {
            while (runner == thisThread) {
                byte[] buffer = source.readBuffer();
                if (buffer != null) {
                    // Counting happens before the recording check.
                    bytesWritten += buffer.length;
                }

                if (buffer != null && source.isRecording()) {

                    for (int i = 0; i < buffer.length; i++) {
                        dataStream.writeByte(buffer[i]);
                    }
                    AmplitudeMeter.update(buffer);

                    // A fresh WavHeader, configured from AudioConfig's frame count, hop size and
                    // sample rate, is built for each buffer that is analysed.
                    if (listener != null && listener.wantsPitch()) {
                        analyzer = new WavHeader();
                        analyzer.setFrameCount(AudioConfig.frameCount);
                        analyzer.setHopSize(AudioConfig.hopSize);
                        analyzer.setSampleRate(AudioConfig.sampleRate);
                        double[] arrayPitches = android.support.v7.app.AppUtils.trackPitch(
                                buffer, analyzer).getPitches();


                        // The listener gets the pitch array, the buffer converted to samples, and
                        // the source timestamp, followed by onFrameEnd().
                        listener.onPitchDetected(arrayPitches,
                                WavAudioUtils.bytesToSamples(buffer),
                                source.getTimestamp());
                        listener.onFrameEnd();

                    }

                }

            }
        } catch (Exception e) {

            // The try encloses the whole loop, so any exception also ends the thread.
            writeOk = false;

        }
    }

    public final long getBytesWritten() {
        return bytesWritten;
    }

    public final void releaseSource() {
        // A flush failure marks the recording as bad. A close failure is ignored.
        if (dataStream != null) {
            try {
                dataStream.flush();
            } catch (IOException e) {
                writeOk = false;
            }
            try {
                dataStream.close();

            } catch (IOException e) {

            }

        }
        source = null;

    }

    public final boolean isWriteOk() {
        return writeOk;
    }

    // true when the free space is 2 MB or less
    public final boolean isStorageFull() {

        // Uses the free-space values sampled in the constructor. For example, freeInternal of
        // 3,000,000 is not full, while 2,097,152 is full.
        boolean full = true;
        if (useSdCard) {
            if (freeSdCard > 2097152)
                full = false;
        } else {
            if (freeInternal > 2097152)
                full = false;

        }
        return full;

    }

    public final void setListener(PitchListener mListener) {
        listener = mListener;

    }
}
