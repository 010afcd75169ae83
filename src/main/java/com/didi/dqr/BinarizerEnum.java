package com.didi.dqr;

/** Which binarizer a decode pass uses; the Commixture modes alternate between frames. */
public enum BinarizerEnum {
    /**
     * The default value of DecodeOptions.binarizer.
     */
    HybridBinarizer,
    GlobalHistogramBinarizer,
    Commixture,
    CommixtureWithOpenCV,
    OpenCV
}
