/*
 * Contract for analyzing a camera frame and reporting decoded barcodes or failure to a listener.
 */
package com.didi.zxing.zxingbarcode.analyzer;

import androidx.camera.core.ImageProxy;

public interface Analyzer {

  void analyze(ImageProxy image, OnAnalyzeListener listener);

  void clear();

  interface OnAnalyzeListener {
    void onSuccess(BarcodeResult[] results);

    void onFailure(Exception e);
  }
}
