/*
 * Wraps java.util.Base64's standard alphabet with padding. Decode throws IllegalArgumentException
 * on text outside it and NullPointerException on null.
 */
package com.didi.sdk.util;

import java.nio.charset.StandardCharsets;

/**
 * Standard Base64 of bytes, as text.
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getDecoder().decode(text.getBytes(StandardCharsets.US_ASCII));
    }
}
