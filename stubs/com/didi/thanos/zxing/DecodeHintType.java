/* Stand-in for the repackaged ZXing library of the Thanos debug scanner (com.didi.thanos.zxing, not served): only the members the scanner calls; decoding is handed on to ZXing (com.google.zxing). */
package com.didi.thanos.zxing;

/**
 * ZXing's enum has more hints, and each one also names the type of value it takes.
 */
public enum DecodeHintType {
    TRY_HARDER,
    POSSIBLE_FORMATS,
    CHARACTER_SET
}
