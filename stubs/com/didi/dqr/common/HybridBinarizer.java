/* Stand-in for the decoder library's hybrid binarizer: ZXing's HybridBinarizer does the work. */
package com.didi.dqr.common;

import com.didi.dqr.Binarizer;
import com.didi.dqr.LuminanceSource;

public final class HybridBinarizer extends Binarizer {

    public HybridBinarizer(LuminanceSource source) {
        super(source);
    }

    @Override
    protected com.google.zxing.Binarizer createDelegate(LuminanceSource source) {
        return new com.google.zxing.common.HybridBinarizer(source);
    }
}
