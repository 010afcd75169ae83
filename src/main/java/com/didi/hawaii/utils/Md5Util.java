package com.didi.hawaii.utils;

/** MD5 hex of a string (same as {@link MD5#toMD5}). */
public final class Md5Util {
    private Md5Util() {}

    public static String getMD5(String s) {
        return MD5.toMD5(s);
    }
}
