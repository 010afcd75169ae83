package com.didi.dqr;

import com.google.zxing.DecodeHintType;

import java.util.Map;

/** Decodes any of the formats named in the hints; ZXing's multi-format reader does the work. */
public final class MultiFormatReader implements Reader {

    private final com.google.zxing.MultiFormatReader reader = new com.google.zxing.MultiFormatReader();

    public void setHints(Map<DecodeHintType, ?> hints) {
        reader.setHints(hints);
    }

    public void setDecodeOptions(DecodeOptions options) {
        // Null options keep the current hints.
        if (options != null) {
            reader.setHints(options.baseHints);
        }
    }

    @Override
    public Result decode(BinaryBitmap image) throws Exception {
        // ZXing's decode clears the hints first, so hints set by setHints or setDecodeOptions
        // apply only to decodeWithState.
        return new Result(reader.decode(image.toZxing()));
    }

    /** Decodes with the hints set before, without resetting them. */
    public Result decodeWithState(BinaryBitmap image) throws Exception {
        return new Result(reader.decodeWithState(image.toZxing()));
    }

    @Override
    public void reset() {
        reader.reset();
    }
}
