/*
 * Reads an input stream fully into a string using the platform default charset, returning null on
 * any read failure. Both streams are closed afterwards, so the caller's stream is consumed and
 * closed.
 */
package com.torlaren.downup;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamUtil {
    public static String read(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len = 0;
        try {
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return new String(out.toByteArray());
        } catch (Exception e) {
            return null;
        } finally {
            ClosableUtil.close(out);
            ClosableUtil.close(in);
        }
    }
}
