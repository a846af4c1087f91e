/*
 * Reads fixed-size byte blocks from a file opened read-only. Reads go either sequentially from the
 * channel's current position or at an absolute offset.
 */
package com.wellalia.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Lettore da file, con posizionamento della lettura
 *
 */
public class RandomAccessReader {
    private static final String TAG = RandomAccessReader.class.getSimpleName();
    private RandomAccessFile file;
    private FileChannel channel;

    public RandomAccessReader(File file) throws FileNotFoundException {
        this.file = new RandomAccessFile(file.getAbsolutePath(), "r");
        // create a file channel
        channel = this.file.getChannel();
    }

    /**
     * Reads up to i bytes and advances the position. The array is always length i: unread tail
     * bytes stay zero, and the array is all zeros at end of file.
     */
    public final byte[] read(int i) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(i);
        byte[] out = new byte[i];
        int rbytes;//read bytes from channel to buffer
        if ((rbytes = channel.read(buf)) > 0) {
            buf.flip();
            buf.get(out, 0, rbytes);
            buf.clear();
        }
        return out;
    }

    public final byte[] readAt(int i, long position) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(i);
        byte[] out = new byte[i];
        int rbytes;//read bytes from channel to buffer
        // An absolute read leaves the channel position unchanged and returns null when nothing is
        // read. Example: for a 10-byte file, readAt(4, 8) copies two bytes and leaves two zeros.
        if ((rbytes = channel.read(buf, position)) > 0) {
            buf.flip();
            buf.get(out, 0, rbytes);
            buf.clear();
        }
        else out = null;
        return out;
    }

    public final void close() throws IOException {
        channel.close();
        file.close();
    }
}
