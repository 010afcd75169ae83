package com.didi.dqr;

/**
 * Symbologies the decoder can be asked for. The names are ZXing's, so each maps to
 * {@code com.google.zxing.BarcodeFormat} by name.
 */
public enum BarcodeFormat {
    AZTEC, CODABAR, CODE_39, CODE_93, CODE_128, DATA_MATRIX, EAN_8, EAN_13, ITF, MAXICODE,
    PDF_417, QR_CODE, RSS_14, RSS_EXPANDED, UPC_A, UPC_E, UPC_EAN_EXTENSION;

    /**
     * Mapped by name, so each constant must keep ZXing's exact spelling or valueOf throws.
     */
    com.google.zxing.BarcodeFormat toZxing() {
        return com.google.zxing.BarcodeFormat.valueOf(name());
    }
}
