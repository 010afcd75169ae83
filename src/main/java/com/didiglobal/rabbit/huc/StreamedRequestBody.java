/*
 * Request body fed by the caller's output stream through an 8192-byte pipe: writes into the stream
 * fill the pipe, and writeTo drains it into the network sink until the writing side closes. Since
 * the pipe can be read only once, the body is one-shot and marked unrepeatable.
 */
package com.didiglobal.rabbit.huc;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Pipe;

/**
 * 针对HttpUrlConnetion定制的Body内容
 *
 */
final class StreamedRequestBody extends OutputStreamRequestBody implements UnrepeatableRequestBody {

    private final Pipe pipe;

    StreamedRequestBody(long expectedContentLength) {
        // The pipe holds up to 8192 bytes; writes beyond that wait until writeTo reads.
        pipe = new Pipe(8192);
        initOutputStream(Okio.buffer(pipe.sink()), expectedContentLength);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Buffer buffer = new Buffer();
        // Read returns -1 only after the writing side closes the sink, so writeTo returns only
        // once the body is fully written.
        while (pipe.source().read(buffer, 8192) != -1) {
            sink.write(buffer, buffer.size());
        }
    }

    @Override
    public boolean isOneShot() {
        return true;
    }
}
