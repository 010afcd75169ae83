/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.io has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the whole stream into bytes and closes it.
 */
public class ByteArrayDeserializer extends AbstractDeserializer<byte[]> {

    public ByteArrayDeserializer() {
        super(byte[].class);
    }

    @Override
    public byte[] deserialize(InputStream in) throws IOException {
        return Streams.readFully(in);
    }
}
