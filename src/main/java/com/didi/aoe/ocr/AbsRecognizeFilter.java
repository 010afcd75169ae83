package com.didi.aoe.ocr;

import com.didi.aoe.bankocr.model.RecongnitionInfo;
import com.didi.aoe.biz.common.filter.Filter;

/** A filter of the recognised card text (true drops a frame). */
public abstract class AbsRecognizeFilter implements Filter<RecongnitionInfo> {
}
