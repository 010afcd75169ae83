/*
 * Produces lower-case hex MD5 strings; a missing MD5 algorithm is rethrown as an
 * IllegalStateException.
 */
package com.didichuxing.upgrade.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests.
 */
public final class MD5 {

    private MD5() {
    }

    /** Lower-case hex MD5 of the bytes; "" for null. */
    public static String toMD5(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // Masking with 0xff maps the signed byte to 0..255, so -1 prints as ff rather than
                // sign-extended, and %02x pads 0x0a to 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
