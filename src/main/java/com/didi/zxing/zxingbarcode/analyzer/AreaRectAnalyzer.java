package com.didi.zxing.zxingbarcode.analyzer;

import com.didi.dqr.Result;

/**
 * Decodes a rectangle of the frame. The rectangle is the whole frame, which the rotation in
 * {@link MultiFormatAnalyzer} relies on.
 */
public abstract class AreaRectAnalyzer extends ImageAnalyzer {

    @Override
    public Result[] analyze(byte[] data, int width, int height) {
        // Left and top 0 with the full width and height select the whole frame.
        return analyze(data, width, height, 0, 0, width, height);
    }

    /**
     * The rectangle lies inside a frame of dataWidth by dataHeight.
     */
    public abstract Result[] analyze(byte[] data, int dataWidth, int dataHeight, int left, int top,
                                     int width, int height);
}
