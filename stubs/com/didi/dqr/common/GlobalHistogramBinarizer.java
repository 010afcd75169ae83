/* Stand-in for the decoder library's histogram binarizer: ZXing's GlobalHistogramBinarizer does the work. */
package com.didi.dqr.common;

import com.didi.dqr.Binarizer;
import com.didi.dqr.LuminanceSource;

public class GlobalHistogramBinarizer extends Binarizer {

    public GlobalHistogramBinarizer(LuminanceSource source) {
        super(source);
    }

    @Override
    protected com.google.zxing.Binarizer createDelegate(LuminanceSource source) {
        return new com.google.zxing.common.GlobalHistogramBinarizer(source);
    }
}
