/*
 * Stand-in for the map SDK's utilities (package com.didi.hawaii.utils has no first-commit source): written from the app's callers.
 */
package com.didi.hawaii.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Stream helpers of the hawaii SDK. */
public final class IO {
    private IO() {}

    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Writes data to file (appending when append); returns the bytes written, or -1 on failure. */
    public static int writeToFile(byte[] data, File file, boolean append) {
        if (data == null || file == null) {
            return -1;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(data);
            out.flush();
            return data.length;
        } catch (IOException e) {
            return -1;
        } finally {
            safeClose(out);
        }
    }
}
