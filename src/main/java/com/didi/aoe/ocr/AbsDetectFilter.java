package com.didi.aoe.ocr;

import com.didi.aoe.bankocr.model.pojo.DetectInfo;
import com.didi.aoe.biz.common.filter.Filter;

/** A filter of the card detection results (true drops a frame). */
public abstract class AbsDetectFilter implements Filter<DetectInfo> {
}
