/*
 * Writes byte arrays to a file through the FileChannel of a FileOutputStream, which creates or
 * truncates the file on construction. close must be called to release both.
 */
package com.wellalia.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

/**
 * Scrive su file utilizzando i channels invece dei read/write di java.io
 *
 */
public class FileChannelWriter {
    private static final String TAG = FileChannelWriter.class.getSimpleName();
    private WritableByteChannel channel;
    private FileOutputStream stream;
    private ByteBuffer buf;

    public FileChannelWriter(File file) throws FileNotFoundException {
        stream = new FileOutputStream(file);
        // create a file channel
        channel = stream.getChannel();
    }

    /**
     * Returns true when the channel accepted at least one byte, so an empty array returns false.
     */
    public final boolean write(byte[] bytes) throws IOException {
        buf = ByteBuffer.wrap(bytes);
        return channel.write(buf) > 0;
    }

    public final void close() throws IOException {
        channel.close();
        stream.close();
    }
}
