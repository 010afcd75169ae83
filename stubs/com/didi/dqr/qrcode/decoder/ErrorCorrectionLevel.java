/* Stand-in for the QR decoder types of the scanner library (not in the tree): they hand on to ZXing's. */
package com.didi.dqr.qrcode.decoder;

public final class ErrorCorrectionLevel {
    final com.google.zxing.qrcode.decoder.ErrorCorrectionLevel zxing;

    private ErrorCorrectionLevel(com.google.zxing.qrcode.decoder.ErrorCorrectionLevel zxing) {
        this.zxing = zxing;
    }

    public static ErrorCorrectionLevel forBits(int bits) {
        return new ErrorCorrectionLevel(com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.forBits(bits));
    }
}
