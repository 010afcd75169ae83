/*
 * Stand-in for the MFE bundle loader's digest helper: MD5 of bytes as upper-case hex.
 */
package com.valrelin.bridge.hummer.apollo.utils;

import java.security.MessageDigest;

public class EncryptUtils extends com.didi.mait.sdk.utils.EncryptUtils {

    public static String encryptMD5ToString(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
