/* Stand-in for the scan library's decoder: holds the options that the readers are given. */
package com.didi.zxing.barcodescanner;

import com.didi.dqr.DecodeOptions;

public class Decoder {

    private final DecodeOptions decodeOptions;

    public Decoder(DecodeOptions decodeOptions) {
        this.decodeOptions = decodeOptions;
    }

    public DecodeOptions getDecodeOptions() {
        return decodeOptions;
    }
}
