/* Stand-in for the repackaged ZXing library of the Thanos debug scanner (com.didi.thanos.zxing, not served): only the members the scanner calls; decoding is handed on to ZXing (com.google.zxing). */
package com.didi.thanos.zxing;

public final class Result {
    private final String text;

    public Result(String text) {
        // Only the text is kept, unlike ZXing's Result, which also holds raw bytes, points and
        // format.
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
