/*
 * Encrypts text with DES and Base64 and reverses it: encode turns UTF-8 bytes into cipher bytes
 * and then Base64 text, while decode Base64-decodes, decrypts and builds a String. Both rebuild
 * the key from the string on every call, and errors are printed and reported as a null result
 * rather than thrown.
 */
package com.didi.unifylogin.utils;

import com.didi.sdk.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 加密算法DES
 *
 */
public class DesEncryptUtils {


    /**
     * DESKeySpec reads only the first 8 bytes of the key string's default-charset bytes and throws
     * if there are fewer, so keys that differ only after byte 8 act the same.
     */
    private static Key getKey(String strKey) throws Exception {
        DESKeySpec _key = new DESKeySpec(strKey.getBytes());
        SecretKeyFactory als = SecretKeyFactory.getInstance("DES");
        return als.generateSecret(_key);

    }

    public static String encode(String key, String plainText) {
        // Null input gives an empty string, not null.
        if (plainText == null) {
            return "";
        }

        String result = null;

        try {
            byte [] bytes = getEncCode(key, plainText.getBytes("UTF-8"));
            result = Base64.encode(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static byte[] getEncCode(String key, byte[] byteS) {
        byte[] byteFina = null;

        try {
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, getKey(key));
            byteFina = cipher.doFinal(byteS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteFina;
    }

    public static String decode(String key, String cipherText) {

        String result = null;
        try {
            byte[] strDecode = getDesCode(key, Base64.decode(cipherText));
            // Decrypted bytes are turned into text with the platform default charset.
            result = new String(strDecode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static byte[] getDesCode(String key, byte[] bytesRovt) {
        byte[] bytesDesFina = null;
        try {
            // 使用DES算法创建一个Cipher对象
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, getKey(key));
            bytesDesFina = cipher.doFinal(bytesRovt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytesDesFina;
    }

}
