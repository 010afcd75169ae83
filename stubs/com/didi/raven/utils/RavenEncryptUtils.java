/*
 * Stand-in for the Raven tracking SDK (package com.didi.raven.utils has no first-commit source): written from the app's callers.
 */
package com.didi.raven.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * How a phone number travels in a record: its SHA-1, and a masked form.
 */
public final class RavenEncryptUtils {

    private RavenEncryptUtils() {
    }

    /** Lower-case hex SHA-1 of the UTF-8 text. */
    public static String encodeWithSHA1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The number with all but its first three and last four characters masked by '*'. */
    public static String changeP(String phone) {
        if (phone == null || phone.length() <= 7) {
            return phone;
        }
        StringBuilder sb = new StringBuilder(phone.substring(0, 3));
        for (int i = 3; i < phone.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(phone.substring(phone.length() - 4)).toString();
    }
}
