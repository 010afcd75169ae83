/*
 * Wraps native encryption calls behind string and byte-array entry points. The string methods turn
 * text into default-charset bytes, call the byte-array overload and Base64-encode the result
 * without line breaks; decrypt2 runs the other way, decoding Base64 first and building a String
 * from the returned bytes. encrypt uses the modulus and exponent held since construction, while
 * encrypt2 and decrypt2 take a key per call. Empty input, a missing setting or any Throwable from
 * the native layer gives null instead of an exception.
 */
package com.didi.security.crypt;

import android.text.TextUtils;
import android.util.Base64;

import com.didi.security.wireless.SecurityLib;

public class CryptManager {

    private String modulus;
    private String exponent;

    public CryptManager(String modulus, String exponent) {
        this.modulus = modulus;
        this.exponent = exponent;
    }

    public String encrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Uses the platform default charset, so text only round-trips where both sides share it.
        byte[] bytes = encrypt(text.getBytes());
        if (bytes != null) {
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        }

        return null;
    }

    public byte[] encrypt(byte[] data) {
        // If either value was null at construction, every encrypt call returns null without an
        // error.
        if (modulus == null || exponent == null) {
            return null;
        }
        try {
            return SecurityLib.nativeEncrypt(modulus, exponent, data);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 加密（对称加密）
     *
     * @param key 加密key
     */
    public  String encrypt2(String text, String key) {
        if (TextUtils.isEmpty(key)) return null;
        if (TextUtils.isEmpty(text)) return null;

        byte[] bytes = encrypt2(text.getBytes(), key.getBytes());

        if (bytes != null) {
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        }

        return null;
    }

    public byte[] encrypt2(byte[] data, byte[] key) {
        if (data == null || data.length <= 0 || key == null || key.length <= 0) return null;
        try {
            return SecurityLib.nativeEncrypt2(data, key);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 解密（对称加密）
     */
    public  String decrypt2(String text, String key) {
        if (TextUtils.isEmpty(key)) return null;
        if (TextUtils.isEmpty(text)) return null;
        // encrypt2 returns Base64 text and takes the key as its string bytes
        byte[] bytes = decrypt2(Base64.decode(text, Base64.NO_WRAP), key.getBytes());
        if (bytes == null) return null;
        String s = null;
        try {
            s = new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Static, unlike encrypt2, so it can be called without an instance.
     */
    public static byte[] decrypt2(byte[] data, byte[] key) {
        if (data == null || data.length <= 0 || key == null || key.length <= 0) return null;
        byte[] result = null;
        try {
            result = SecurityLib.nativeDecrypt2(data, key);
        } catch (Throwable e) {
            return null;
        }
        return result;
    }
}
