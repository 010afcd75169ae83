package com.didi.thanos.weex.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream utility publicly available.
 */
public class StreamUtils {

    /**
     * Default buffer size for most of operations.
     */
    public static final int DEFAULT_BUFFER_SIZE = 8192;

    /**
     * A zero length byte array.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Copied from stream to another stream.
     * Do NOT close/flush the streams. Transfer the bytes only.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        copyStream(in, out, DEFAULT_BUFFER_SIZE);
    }

    /**
     * Copied from stream to another stream.
     * Do NOT close/flush the streams. Transfer the bytes only.
     */
    public static void copyStream(InputStream in, OutputStream out, final int bufSize)
            throws IOException {
        // A zero or negative bufSize is not checked here; a zero-length buffer makes read return 0
        // on most streams, so the loop would spin without progress.
        final byte[] buf = new byte[bufSize];
        int c;
        // Only -1 ends the copy; a read of 0 bytes writes nothing and loops again.
        while ((c = in.read(buf)) != -1) {
            out.write(buf, 0, c);
        }
    }

    /**
     * Copied from stream to another stream.
     * Do NOT close/flush the streams. Transfer the bytes only.
     */
    public static void copyStream(InputStream in, OutputStream out, byte[] buf) throws IOException {
        // A null buffer falls back to a fresh buffer of DEFAULT_BUFFER_SIZE bytes instead of
        // failing.
        if (buf != null) {
            int c;
            while ((c = in.read(buf)) != -1) {
                out.write(buf, 0, c);
            }
        } else {
            copyStream(in, out);
        }
    }

    /**
     * Copies stream content to byte array. Do NOT close/flush the streams.
     */
    public static byte[] copyStreamToByteArray(InputStream in) throws IOException {
        // available() is only an estimate of bytes readable without blocking and may be 0, so it
        // serves as the initial capacity, not as a limit.
        return copyStreamToByteArray(in, in.available());
    }

    /**
     * Copies stream content to byte array.
     * Size is required in order to reduce internal array reallocations.
     */
    public static byte[] copyStreamToByteArray(InputStream in, int size) throws IOException {
        // Negative sizes are clamped to 0; the stream still grows as needed, so the size only sets
        // the starting capacity.
        ByteArrayOutputStream out = new OptimizedByteArrayOutputStream(Math.max(0, size));
        copyStream(in, out);
        return out.toByteArray();
    }

    /**
     * Copies stream content to a string. Do NOT close/flush the streams.
     */
    public static String copyStreamToString(InputStream in) throws IOException {
        return copyStreamToString(in, in.available(), "UTF-8");
    }

    /**
     * Copies stream content to a string.
     */
    public static String copyStreamToString(InputStream in, int size, String charset) throws IOException {
        OptimizedByteArrayOutputStream out = new OptimizedByteArrayOutputStream(Math.max(0, size));
        // The read buffer matches the expected size when one is given, e.g. size 1000 reads in
        // 1000-byte chunks, otherwise 8192.
        copyStream(in, out, (size > 0 ? size : DEFAULT_BUFFER_SIZE));
        // Decodes straight from the backing array over the first size() bytes, avoiding the copy
        // toByteArray() would make.
        return new String(out.getBuffer(), 0, out.size(), charset);
    }

    /**
     * Faster version of ByteArrayOutputStream.
     * It doesn't copy the buffer in toByteArray() when the buffer is exactly full.
     */
    public static class OptimizedByteArrayOutputStream extends ByteArrayOutputStream {
        public OptimizedByteArrayOutputStream(int size) {
            super(size);
        }

        /**
         * Returns the current contents of this output stream,
         * without making a copy when the buffer is exactly full.
         */
        @Override
        public synchronized byte toByteArray()[] {
            if (count == buf.length) {
                // When count equals the capacity, the live backing array is returned, so later
                // writes to this stream can change the caller's array.
                return buf;
            }
            return super.toByteArray();
        }

        /**
         * Returns current underlying buffer.
         */
        public byte[] getBuffer() {
            // The array is usually longer than size(); only the first size() bytes are content.
            return buf;
        }
    }


    // ---------------------------------------------------------------- flush, close

    /**
     * Flushes and closes stream, and throws no io exception.
     */
    public static void flushAndCloseStream(OutputStream out) {
        // A null stream is ignored. Close is still attempted when flush fails.
        if (out != null) {
            try {
                out.flush();
            } catch (IOException ignore) {
            }

            try {
                out.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Swallows every Exception from close, not only IOException; null is a no-op.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        }catch (Exception e){

        }
    }
}
