/*
 * Stand-in for the OpenCV native binarizer: its native library is not on this machine, so
 * isLoadLibraryError() is true and the callers use the ZXing binarizers instead.
 */
package com.didi.dqr;

import com.google.zxing.common.HybridBinarizer;

public final class OpenCVBinarizer extends Binarizer {

    private static boolean loadLibraryError;

    static {
        try {
            // Any failure, UnsatisfiedLinkError included, is caught. The class still loads, and
            // isLoadLibraryError then reports true.
            System.loadLibrary("dqr_opencv");
        } catch (Throwable e) {
            loadLibraryError = true;
        }
    }

    private float blockSizeFact = 1f;

    public OpenCVBinarizer(LuminanceSource source) {
        super(source);
    }

    public static boolean isLoadLibraryError() {
        return loadLibraryError;
    }

    public void setBlockSizeFact(float blockSizeFact) {
        this.blockSizeFact = blockSizeFact;
    }

    @Override
    protected com.google.zxing.Binarizer createDelegate(LuminanceSource source) {
        // The binarization itself is done by ZXing's hybrid binarizer.
        return new HybridBinarizer(source);
    }
}
