package com.didi.dqr;

/**
 * Greyscale image handed to a {@link Binarizer}. It is ZXing's luminance source, so ZXing's
 * binarizers and readers can use it directly.
 */
public abstract class LuminanceSource extends com.google.zxing.LuminanceSource {

    /**
     * The width and height of the area the binarizers read.
     */
    protected LuminanceSource(int width, int height) {
        super(width, height);
    }
}
