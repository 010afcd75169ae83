/*
 * Adapts HttpURLConnection's push-style output to an OkHttp RequestBody. A subclass calls
 * initOutputStream with the sink that receives the bytes and the expected length, where -1 means
 * unknown. The caller then writes through outputStream(). The stream counts bytes, so a
 * fixed-length body can be neither overrun nor cut short. contentLength reports the same expected
 * length.
 */
package com.didiglobal.rabbit.huc;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ProtocolException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A request body the caller writes through {@link #outputStream()}, as HttpURLConnection's
 * getOutputStream does. The stream refuses more bytes than a fixed length allows.
 */
abstract class OutputStreamRequestBody extends RequestBody {

    /**
     * Set by initOutputStream. Before that call it is 0, and outputStream() returns null.
     */
    private long expectedContentLength;
    private OutputStream outputStream;
    /**
     * Shared with the stream: once close runs, further writes throw and flush does nothing.
     */
    boolean closed;

    protected void initOutputStream(final BufferedSink sink, final long expectedContentLength) {
        this.expectedContentLength = expectedContentLength;
        this.outputStream = new OutputStream() {
            private long bytesReceived;

            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] source, int offset, int byteCount) throws IOException {
                if (closed) {
                    throw new IOException("closed");
                }
                // This checks before writing, so the sink never gets bytes past the limit. For
                // example, with a limit of 10, 6 bytes already written and 5 more offered, 11 > 10
                // throws, and the count stays at 6.
                if (expectedContentLength != -1L && bytesReceived + byteCount > expectedContentLength) {
                    throw new ProtocolException("expected " + expectedContentLength
                            + " bytes but received " + bytesReceived + byteCount);
                }
                bytesReceived += byteCount;
                sink.write(source, offset, byteCount);
            }

            @Override
            public void flush() throws IOException {
                if (!closed) {
                    sink.flush();
                }
            }

            @Override
            public void close() throws IOException {
                // The stream is marked closed before the length check, so a short body still
                // blocks later writes. If the body is short, the throw skips sink.close().
                closed = true;
                if (expectedContentLength != -1L && bytesReceived < expectedContentLength) {
                    throw new ProtocolException("expected " + expectedContentLength
                            + " bytes but received " + bytesReceived);
                }
                sink.close();
            }
        };
    }

    public final OutputStream outputStream() {
        return outputStream;
    }

    @Override
    public long contentLength() {
        return expectedContentLength;
    }

    @Override
    public final MediaType contentType() {
        return null;
    }
}
