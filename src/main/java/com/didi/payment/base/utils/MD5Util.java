package com.didi.payment.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;

/**
 * MD5计算工具类
 */
public class MD5Util {

    /**
     * get the md5 of the given text
     *
     * @param line text to hash
     * @return upper-case hex md5, or null on failure
     */
    public static final String md5(String line) {

        try {
            // Uses the platform default charset, so the same text can hash differently where that
            // charset differs.
            byte[] inputBitArray = line.getBytes();
            MessageDigest messageDigest;
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(inputBitArray);

            // The 16 digest bytes become 32 upper-case hex characters.
            return byteArrayToHex(messageDigest.digest());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 计算一个文件的md5值
     *
     * @param file
     *         File对象
     * @return String md5值
     * @throws IOException
     *         io异常
     */
    public static String fileMD5(File file) throws IOException {
        String result = null;
        FileInputStream fis = null;
        DigestInputStream dis = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            dis = new DigestInputStream(fis, md);
            byte[] buffer = new byte[1024 * 10];
            int len = dis.read(buffer);
            // Reading only feeds the digest; the loop ends when read returns -1 at end of file.
            while (len > 0) {
                len = dis.read(buffer);
            }
            md = dis.getMessageDigest();

            byte[] digest = md.digest();
            result = byteArrayToHex(digest);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing dis also closes fis, so the second close has nothing left to do.
            FileUtil.closeQuietly(dis);
            FileUtil.closeQuietly(fis);
        }

        // Null when the file cannot be opened or read, even though IOException is declared.
        return result;
    }


    /**
     * to convert the byte array to hex string
     *
     * @param binaryData bytes to convert
     * @return upper-case hex string
     */
    public static String byteArrayToHex(byte[] binaryData) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
                'B', 'C', 'D', 'E', 'F'};
        char[] buffer = new char[2 * binaryData.length];
        int k = 0;

        for (byte octet : binaryData) {
            // Masking avoids sign extension: byte 0xAB (-85) gives high 0xA and low 0xB, written
            // as "AB".
            int low = octet & 0xf;
            int high = (octet >>> 4) & 0xf;
            buffer[k++] = hexDigits[high];
            buffer[k++] = hexDigits[low];
        }

        return new String(buffer);
    }

}
