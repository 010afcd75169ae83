/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.io has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Writes an object as a stream of bytes.
 */
public interface Serializer<T> {

    InputStream serialize(T object) throws IOException;
}
