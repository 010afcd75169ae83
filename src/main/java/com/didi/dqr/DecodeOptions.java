package com.didi.dqr;

import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.Map;

/** What a reader looks for: the ZXing decode hints (formats, character set, try harder) and the binarizer. */
public class DecodeOptions {

    /**
     * Passed to ZXing as they are. An empty map lets ZXing try every format.
     */
    public final Map<DecodeHintType, Object> baseHints = new EnumMap<>(DecodeHintType.class);

    /** The binarizer of the task pipeline's binarizer step. */
    public BinarizerEnum binarizer = BinarizerEnum.HybridBinarizer;
}
