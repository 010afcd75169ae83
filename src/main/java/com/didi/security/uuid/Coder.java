/*
 * Turns a hex-like string into text: each pair of characters becomes one byte, with the first
 * character as the high nibble, and the byte order is then reversed before the String is built.
 */
package com.didi.security.uuid;

public class Coder {
    private static char[] hexCode = "ABCDEF0123456789".toCharArray();

    /**
     * A character's nibble value is its index in hexCode, so 'F' is 5 and 'B' is 1, and "FB" gives
     * byte 0x51.
     */
    private static int hexIndex(byte b) {
        for (int i = 0; i < hexCode.length; i++) {
            if (b == hexCode[i]) return i;
        }
        // Characters not in the alphabet count as 0.
        return 0;
    }

    private static byte[] toBytes(String code) {
        byte[] bypareArray = code.getBytes();
        int count = bypareArray.length;
        byte[] outBytes = new byte[count / 2];
        // An odd-length input throws ArrayIndexOutOfBoundsException when it reads the last pair.
        for (int i = 0; i < count; i += 2) {
            byte first = bypareArray[i];
            byte second = bypareArray[i + 1];
            int high = hexIndex(first);
            int low = hexIndex(second);
            outBytes[i / 2] = (byte) (((high & 0xf) << 4) | (low & 0xf));
        }
        return outBytes;
    }

    public static String decode(String strCode) {
        if (strCode == null) return null;
        byte[] bytes = Coder.toBytes(strCode);
        byte[] reverseByte = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            reverseByte[i] = bytes[bytes.length - 1 - i];
        }
        return new String(reverseByte);
    }

}
