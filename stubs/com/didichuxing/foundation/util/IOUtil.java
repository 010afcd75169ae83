/*
 * Stand-in for the foundation RPC and IO library (package com.didichuxing.foundation.util has no first-commit source): written from the app's callers.
 */
package com.didichuxing.foundation.util;

import java.io.Closeable;

/**
 * I/O helpers.
 */
public final class IOUtil {

    private IOUtil() {
    }

    /** Closes quietly; null is ignored. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }
}
