/* Stand-in for the repackaged ZXing library of the Thanos debug scanner (com.didi.thanos.zxing, not served): only the members the scanner calls; decoding is handed on to ZXing (com.google.zxing). */
package com.didi.thanos.zxing.common;

/** A black (set) / white grid. */
public final class BitMatrix {
    private final int width;
    private final int height;
    private final boolean[] bits;

    public BitMatrix(int width, int height) {
        // A side below 1 is accepted here; ZXing's BitMatrix throws IllegalArgumentException for
        // it.
        this.width = width;
        this.height = height;
        this.bits = new boolean[width * height];
    }

    public boolean get(int x, int y) {
        return bits[y * width + x];
    }

    public void set(int x, int y) {
        bits[y * width + x] = true;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
