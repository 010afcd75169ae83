package com.didi.dqr;

import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;

/**
 * Turns a luminance source into black and white. Subclasses name the ZXing binarizer that does the
 * work; {@link #setShouldReverseBitMatrix} flips every bit of the matrix (light codes).
 */
public abstract class Binarizer extends com.google.zxing.Binarizer {

    private boolean shouldReverseBitMatrix;
    /**
     * Created on first use from the luminance source, then reused.
     */
    private com.google.zxing.Binarizer delegate;

    protected Binarizer(LuminanceSource source) {
        super(source);
    }

    /** The ZXing binarizer used for this source. */
    protected abstract com.google.zxing.Binarizer createDelegate(LuminanceSource source);

    private com.google.zxing.Binarizer delegate() {
        if (delegate == null) {
            delegate = createDelegate((LuminanceSource) getLuminanceSource());
        }
        return delegate;
    }

    public void setShouldReverseBitMatrix(boolean shouldReverseBitMatrix) {
        this.shouldReverseBitMatrix = shouldReverseBitMatrix;
    }

    @Override
    public BitArray getBlackRow(int y, BitArray row) throws NotFoundException {
        BitArray result = delegate().getBlackRow(y, row);
        if (shouldReverseBitMatrix) {
            // Flips every bit of the returned row, which may be the caller's own row array if
            // ZXing reuses it.
            for (int i = 0; i < result.getSize(); i++) {
                result.flip(i);
            }
        }
        return result;
    }

    @Override
    public BitMatrix getBlackMatrix() throws NotFoundException {
        BitMatrix matrix = delegate().getBlackMatrix();
        if (shouldReverseBitMatrix) {
            // Cloned first because ZXing's binarizers cache their matrix. Flipping the cached
            // matrix in place would invert it again on every call.
            matrix = matrix.clone();
            matrix.flip();
        }
        return matrix;
    }

    @Override
    public com.google.zxing.Binarizer createBinarizer(com.google.zxing.LuminanceSource source) {
        // The new binarizer is a plain ZXing one and does not carry the reverse flag.
        return delegate().createBinarizer(source);
    }
}
