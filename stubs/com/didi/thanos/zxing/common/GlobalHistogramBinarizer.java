/* Stand-in for the repackaged ZXing library of the Thanos debug scanner (com.didi.thanos.zxing, not served): only the members the scanner calls; decoding is handed on to ZXing (com.google.zxing). */
package com.didi.thanos.zxing.common;

import com.didi.thanos.zxing.LuminanceSource;
import com.didi.thanos.zxing.NotFoundException;

/** Black point from the histogram of the whole image: hands on to ZXing's binarizer of that name. */
public class GlobalHistogramBinarizer {
    private final LuminanceSource source;

    public GlobalHistogramBinarizer(LuminanceSource source) {
        this.source = source;
    }

    public final LuminanceSource getLuminanceSource() {
        return source;
    }

    public BitMatrix getBlackMatrix() throws NotFoundException {
        try {
            com.google.zxing.common.BitMatrix black = new com.google.zxing.common.GlobalHistogramBinarizer(
                    new com.google.zxing.LuminanceSource(source.getWidth(), source.getHeight()) {
                        @Override
                        public byte[] getRow(int y, byte[] row) {
                            return source.getRow(y, row);
                        }

                        @Override
                        public byte[] getMatrix() {
                            return source.getMatrix();
                        }
                    }).getBlackMatrix();
            BitMatrix matrix = new BitMatrix(black.getWidth(), black.getHeight());
            for (int y = 0; y < black.getHeight(); y++) {
                for (int x = 0; x < black.getWidth(); x++) {
                    if (black.get(x, y)) {
                        matrix.set(x, y);
                    }
                }
            }
            return matrix;
        } catch (com.google.zxing.NotFoundException e) {
            throw new NotFoundException();
        }
    }
}
