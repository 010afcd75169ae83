/* Stand-in for the scanner's remote settings (not in the tree): the OpenCV binarizer's block size factor. */
package com.didi.dqrutil;

public final class DqrConfigHelper {

    private DqrConfigHelper() {
    }

    public static float cvBlockSizeFact() {
        return 1f;
    }
}
