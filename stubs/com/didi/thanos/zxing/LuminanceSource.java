/* Stand-in for the repackaged ZXing library of the Thanos debug scanner (com.didi.thanos.zxing, not served): only the members the scanner calls; decoding is handed on to ZXing (com.google.zxing). */
package com.didi.thanos.zxing;

/** Greyscale pixels, one byte each, row by row. */
public abstract class LuminanceSource {
    private final int width;
    private final int height;

    protected LuminanceSource(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract byte[] getRow(int y, byte[] row);

    public abstract byte[] getMatrix();

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }
}
