/*
 * Rejects a recognition whose card number is empty or outside 13 to 19 characters, the same range
 * CardNumberBuffer buckets by, so later processors receive non-empty numbers.
 */
package com.didi.aoe.ocr;

import android.text.TextUtils;

import com.didi.aoe.bankocr.model.RecongnitionInfo;

/**
 * 识别长度过滤器
 */
public class LengthRecognizeFilter extends AbsRecognizeFilter {
    @Override
    public boolean filter(RecongnitionInfo recongnitionInfo) {
        if (TextUtils.isEmpty(recongnitionInfo.getCardNumber())
                || recongnitionInfo.getCardNumber().length() < 13
                || recongnitionInfo.getCardNumber().length() > 19) {
            return true;
        }

        return false;
    }
}
