/* Stand-in for the scan library's default decode settings: requested formats only, no inverted pass. */
package com.didi.util;

import com.didi.zxing.barcodescanner.DecodeConfig;

public class DefaultDecodeConfigImpl implements DecodeConfig {

    @Override
    public String extraBarcodeFormats() {
        return "";
    }

    @Override
    public int oppositeBinarizerRate() {
        return 0;
    }
}
