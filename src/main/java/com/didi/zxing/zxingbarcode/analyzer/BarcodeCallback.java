package com.didi.zxing.zxingbarcode.analyzer;

/** Receives the code that the scanner settled on. */
public interface BarcodeCallback {

    /**
     * The result also carries its frame, so a bitmap of it can be built.
     */
    void barcodeResult(BarcodeResult result);
}
