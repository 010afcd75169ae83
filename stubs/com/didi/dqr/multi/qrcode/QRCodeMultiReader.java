/* Stand-in for the decoder library's multi-QR reader: ZXing's QRCodeMultiReader does the work. */
package com.didi.dqr.multi.qrcode;

import com.didi.dqr.BinaryBitmap;
import com.didi.dqr.DecodeOptions;
import com.didi.dqr.Reader;
import com.didi.dqr.Result;
import com.didi.dqr.multi.MultipleBarcodeReader;
import com.google.zxing.DecodeHintType;

import java.util.Map;

public final class QRCodeMultiReader implements Reader, MultipleBarcodeReader {

    private final com.google.zxing.multi.qrcode.QRCodeMultiReader reader =
            new com.google.zxing.multi.qrcode.QRCodeMultiReader();
    private Map<DecodeHintType, ?> hints;

    public void setDecodeOptions(DecodeOptions options) {
        hints = options == null ? null : options.baseHints;
    }

    @Override
    public Result[] decodeMultiple(BinaryBitmap image) throws Exception {
        com.google.zxing.Result[] found = reader.decodeMultiple(image.toZxing(), hints);
        Result[] results = new Result[found.length];
        for (int i = 0; i < found.length; i++) {
            results[i] = new Result(found[i]);
        }
        return results;
    }

    @Override
    public Result decode(BinaryBitmap image) throws Exception {
        return new Result(reader.decode(image.toZxing(), hints));
    }

    @Override
    public void reset() {
        reader.reset();
    }
}
