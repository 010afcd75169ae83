/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.io has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the whole stream as UTF-8 text and closes it.
 */
public class StringDeserializer extends AbstractDeserializer<String> {

    public StringDeserializer() {
        super(String.class);
    }

    @Override
    public String deserialize(InputStream in) throws IOException {
        return new String(Streams.readFully(in), StandardCharsets.UTF_8);
    }
}
