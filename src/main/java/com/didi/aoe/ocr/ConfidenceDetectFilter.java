/*
 * Drops detections with label 2 whose confidence is below 0.8; returning true makes the scanner
 * discard the frame, and all other labels pass.
 */
package com.didi.aoe.ocr;

import com.didi.aoe.bankocr.model.pojo.DetectInfo;

/**
 * 检测置信度过滤器
 */
public class ConfidenceDetectFilter extends AbsDetectFilter {
    @Override
    public boolean filter(DetectInfo detectInfo) {
        if(detectInfo.getLabel() == 2) {
            if (detectInfo.getConf() < 0.8F) {
                return true;
            }
        }
        return false;
    }
}
