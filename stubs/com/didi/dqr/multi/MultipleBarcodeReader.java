/* Stand-in for the decoder library's multi-code reader interface. */
package com.didi.dqr.multi;

import com.didi.dqr.BinaryBitmap;
import com.didi.dqr.Result;

public interface MultipleBarcodeReader {

    Result[] decodeMultiple(BinaryBitmap image) throws Exception;
}
