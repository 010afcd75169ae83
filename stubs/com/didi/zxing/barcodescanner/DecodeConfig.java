/* Stand-in for the scan library's decode settings service (an SPI the app may provide). */
package com.didi.zxing.barcodescanner;

public interface DecodeConfig {

    /** Comma-separated names of formats decoded besides the requested ones ("" for none). */
    String extraBarcodeFormats();

    /** Every how many frames the inverted binarizer is tried; 0 never. */
    int oppositeBinarizerRate();
}
