/*
 * Builds QR byte-mode data codewords in the test and checks that NativeDecode.decode reads them
 * back as text with version 3. With version 41 it must return an empty string.
 */
package com.didi.dqr;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** The data codewords that the native reader hands back are read into text. */
@RunWith(RobolectricTestRunner.class)
public class NativeDecodeTest {

    /** Byte mode (0100), 8-bit count, the bytes, terminator, padded to whole bytes. */
    private static byte[] byteModeCodewords(String text) {
        byte[] data = text.getBytes(StandardCharsets.ISO_8859_1);
        StringBuilder bits = new StringBuilder("0100");
        // The count is padded to 8 bits, so text longer than 255 bytes would yield a wider field
        // and malformed codewords.
        bits.append(String.format("%8s", Integer.toBinaryString(data.length)).replace(' ', '0'));
        for (byte b : data) {
            bits.append(String.format("%8s", Integer.toBinaryString(b & 0xff)).replace(' ', '0'));
        }
        bits.append("0000");
        // For "x", the bits are 0100, 00000001, 01111000 and 0000: 20 bits padded to 24, giving
        // the bytes 0x40, 0x17 and 0x80.
        while (bits.length() % 8 != 0) {
            bits.append('0');
        }
        byte[] out = new byte[bits.length() / 8];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(bits.substring(i * 8, i * 8 + 8), 2);
        }
        return out;
    }

    @Test
    public void codewordsDecodeToTheirTextAndABadVersionToNothing() {
        assertEquals("https://charge.example/g/42", NativeDecode.decode(byteModeCodewords("https://charge.example/g/42"), 3));
        // QR versions run from 1 to 40, so 41 is out of range and decoding gives an empty string.
        assertEquals("", NativeDecode.decode(byteModeCodewords("x"), 41));
    }
}
