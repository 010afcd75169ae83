/*
 * Stand-in for the security SDK's request signer (the SDK is not here): the signature is the
 * SHA-256 of the URL and body, in hex.
 */
package com.didi.security.wireless.adapter;

import android.content.Context;

import com.didi.security.wireless.SecurityController;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public final class SecurityWrapper {

    private static final List<String[]> REPORTS = new ArrayList<>();

    private SecurityWrapper() {
    }

    /** A page's security event; kept here (type, data), sent nowhere. */
    public static synchronized void doReport(String eventType, String eventData) {
        REPORTS.add(new String[]{eventType, eventData});
    }

    /** Starts the security worker and its access points (the web bridge module, the push command). */
    public static void init(Context context) {
        // The worker starts first, so the access points started next have it to post to.
        SecurityController.getInstance().init(context);
        SecurityInitializer.init(context);
    }

    /** The bytes that get signed: the URL, a newline, then the body. */
    public static byte[] prepareSign(String url, byte[] body) {
        // Body must be non-null. A URL u with body {1, 2} gives the bytes of "u\n" followed by 1,
        // 2.
        byte[] head = (url + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] all = new byte[head.length + body.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(body, 0, all, head.length, body.length);
        return all;
    }

    public static String doSign(byte[] prepared) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(prepared)) {
                // %02x keeps leading zeros, so the result is always 64 hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A stable key derived from the given seed (hex SHA-256), e.g. for an encrypted store. */
    public static String secKey3(String seed) {
        // The hash of seed plus "\n"; the same seed always gives the same key.
        return doSign(prepareSign(seed, new byte[0]));
    }
}
