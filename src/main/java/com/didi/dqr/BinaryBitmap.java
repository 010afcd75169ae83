package com.didi.dqr;

/** The black-and-white image that the readers decode; ZXing's binary bitmap over the binarizer. */
public final class BinaryBitmap {

    private final com.google.zxing.BinaryBitmap bitmap;

    public BinaryBitmap(Binarizer binarizer) {
        // One ZXing bitmap per binarizer. Readers get it through toZxing.
        bitmap = new com.google.zxing.BinaryBitmap(binarizer);
    }

    public com.google.zxing.BinaryBitmap toZxing() {
        return bitmap;
    }
}
