package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an object from a stream of bytes.
 */
public interface Deserializer<T> {

    T deserialize(InputStream in) throws IOException;
}
