/* Stand-in for the QR decoder types of the scanner library (not in the tree): they hand on to ZXing's. */
package com.didi.dqr.qrcode.decoder;

import com.google.zxing.DecodeHintType;
import com.google.zxing.common.DecoderResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/** Reads a QR code's data codewords into text (ZXing's parser, which is package-private there). */
public final class DecodedBitStreamParser {

    private DecodedBitStreamParser() {
    }

    public static DecoderResult decode(byte[] bytes, Version version, ErrorCorrectionLevel ecLevel,
                                       Map<DecodeHintType, ?> hints) throws Exception {
        Class<?> parser = Class.forName("com.google.zxing.qrcode.decoder.DecodedBitStreamParser");
        Method decode = parser.getDeclaredMethod("decode", byte[].class, com.google.zxing.qrcode.decoder.Version.class,
                com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.class, Map.class);
        decode.setAccessible(true);
        try {
            return (DecoderResult) decode.invoke(null, bytes, version.zxing, ecLevel.zxing, hints);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }
}
