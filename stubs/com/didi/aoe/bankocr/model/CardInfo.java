/*
 * Stand-in for the AoE bank-card model's output for one frame: the detected boxes, the recognised
 * text and the flags of what was found (the result code).
 */
package com.didi.aoe.bankocr.model;

import com.didi.aoe.bankocr.model.pojo.DetectInfo;

import java.io.Serializable;

public class CardInfo implements Serializable {
    private RecongnitionInfo recongnitionInfo;
    private DetectInfo detectCard;
    private DetectInfo detectCardNum;
    private DetectInfo detectValidDate;
    private String imageUri;
    private int flags;

    public RecongnitionInfo getRecongnitionInfo() {
        return recongnitionInfo;
    }

    public void setRecongnitionInfo(RecongnitionInfo recongnitionInfo) {
        this.recongnitionInfo = recongnitionInfo;
    }

    public void setDetectCard(DetectInfo detectCard) {
        this.detectCard = detectCard;
    }

    public DetectInfo getDetectCardNum() {
        return detectCardNum;
    }

    public void setDetectCardNum(DetectInfo detectCardNum) {
        this.detectCardNum = detectCardNum;
    }

    public DetectInfo getDetectValidDate() {
        return detectValidDate;
    }

    public void setDetectValidDate(DetectInfo detectValidDate) {
        this.detectValidDate = detectValidDate;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    /** Marks a step as found (1 card, 2 number box, 4 date box, 8 number text, 16 date text). */
    public void appendFlag(int flag) {
        flags |= flag;
    }

    /** The flags of what was found. */
    public int getResultCode() {
        return flags;
    }
}
