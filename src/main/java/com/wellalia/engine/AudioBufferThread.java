/*
 * Base class for recording threads that pull audio buffers from an AudioSource in a loop on a
 * separate runner thread. It samples storage figures once, in the constructor, for subclasses'
 * isStorageFull checks. start() launches a new Thread wrapping this object. stopRunning() clears
 * runner, and the loop, which compares runner with the current thread, ends after its current
 * read.
 */
package com.wellalia.engine;

import android.content.Context;
import android.util.Log;

import com.wellalia.utils.StorageUtils;

import java.io.ByteArrayOutputStream;

public abstract class AudioBufferThread extends Thread {
    protected AudioSource source;
    /**
     * Volatile, so a stopRunning() call from another thread is seen by the loop in run().
     */
    protected volatile Thread runner;
    protected boolean useSdCard;
    protected long freeSdCard = 0;
    protected long freeInternal;
    private long totalSpace;
    private long minFree;

    public AudioBufferThread(AudioSource source, Context context) {
        this.source = source;
        // External free space is queried only when external storage is writable; otherwise
        // freeSdCard stays 0.
        useSdCard = StorageUtils.isExternalStorageWritable();
        freeSdCard = 0;
        if (useSdCard) {
            freeSdCard = StorageUtils.getExternalFreeSpace();
        }
        totalSpace = StorageUtils.getAvailableMemory(context);
        minFree = totalSpace / 4;
        freeInternal = StorageUtils.getDataFreeSpace();

    }

    public void start() {
        runner = new Thread(this);
        runner.start();
    }

    public void stopRunning() {
        runner = null;
    }

    public void run() {
        Thread thisThread = Thread.currentThread();

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            // The loop keeps going only while runner still points at the thread executing it, so a
            // null or replaced runner ends it.
            while (runner == thisThread) {
                byte[] buffer = source.readBuffer();

                if (buffer != null && source.isRecording()) {

                    out.write(buffer);
                }

            }
        } catch (Exception e) {

            Log.e("YAAPT_TAG", "errore in run BufferHOlder: " + e.getMessage());

        }
    }

    public abstract boolean isStorageFull();

    public void releaseSource() {
        source = null;

    }
}
