package com.didi.sdk.audiorecorder.utils;

import android.util.Base64;

/** Base64 text (line breaks allowed, as in PEM keys) to bytes. */
public final class Base64Utils {

    private Base64Utils() {
    }

    public static byte[] decode(String base64) {
        // DEFAULT skips line breaks. Malformed input throws IllegalArgumentException rather than
        // returning null.
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
