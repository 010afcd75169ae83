/*
 * Stand-in for the repackaged commons-codec digest helper (org.apache.commons.codec2): hands
 * on to commons-codec's DigestUtils.
 */
package org.apache.commons.codec2.digest;

import java.io.IOException;
import java.io.InputStream;

public final class DigestUtils {
    private DigestUtils() {
    }

    public static String md5Hex(InputStream in) throws IOException {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(in);
    }
}
