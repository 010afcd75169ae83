/*
 * Computes MD5 digests of strings, byte arrays or files and renders them as lowercase hex. Each
 * entry point feeds one formatter. The string and array versions return an empty string if MD5 is
 * unavailable, while the file version returns null on any read or algorithm failure.
 */
package com.torlaren.downup;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    private static String format(byte[] digest) {
        // Each byte becomes two lowercase hex digits, high nibble first, so a 16-byte digest gives
        // 32 characters. For example, byte 0xA3 gives "a3". Masking before the shift keeps
        // negative bytes from sign-extending.
        StringBuffer buf = new StringBuffer(digest.length << 1);
        for (int i = 0; i < digest.length; i++) {
            buf.append(Character.forDigit((digest[i] & 0xF0) >> 4, 16));
            buf.append(Character.forDigit(digest[i] & 0x0F, 16));
        }
        return buf.toString();
    }

    public static String encode(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so hashes of non-ASCII text depend on
            // it.
            md.update(text.getBytes());
            return format(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String encode(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            return format(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /** MD5 of a file's bytes in hex, or null when it cannot be read. */
    public static String md5sum(String path) {
        // try-with-resources closes the file on every path, including failures.
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The file is read in 8 KB chunks, so it never needs to fit in memory, and the loop
            // stops at end of stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                md.update(buffer, 0, read);
            }
            return format(md.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
