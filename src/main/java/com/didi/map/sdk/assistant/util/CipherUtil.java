/*
 * Computes the MD5 digest of a byte array and renders it as a 32-character hex string in lower or
 * upper case, with no separator between bytes.
 */
package com.didi.map.sdk.assistant.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CipherUtil {

    public static String toMd5(byte[] bytes, boolean isToUpperCase) {
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(bytes);

            //返回后生成的“加密”字串
            return toHexString(algorithm.digest(), "", isToUpperCase);
        } catch (NoSuchAlgorithmException e) {
            // Wraps the checked exception. Every Java platform must support MD5, so this path is
            // not expected in practice.
            throw new RuntimeException(e);
        }
    }

    /** 将二进制转化为16进制字符串
     *
     * @param bytes
     *            二进制字节数组
     *@param separator 分割符
     * @return String
     */
    private static String toHexString(byte[] bytes, String separator, boolean isToUpperCase) {
        StringBuilder hexStr = new StringBuilder();
        int unsignedByte;
        for (byte aByte : bytes) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so the hex text is "ff"
            // rather than "ffffffff".
            unsignedByte = aByte & 0xFF;
            String hexString = Integer.toHexString(unsignedByte);
            if (isToUpperCase) {
                hexString = hexString.toUpperCase();
            }
            // Pads single digits so each byte takes two characters; for example, 0x0A gives "a",
            // which becomes "0a".
            if (hexString.length() == 1) {
                hexStr.append("0");
            }
            hexStr.append(hexString);
            hexStr.append(separator);
        }
        return hexStr.toString();
    }
}
