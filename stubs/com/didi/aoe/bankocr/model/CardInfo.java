/*
 * Stand-in for the AoE bank-card model's output for one frame.
 */
package com.didi.aoe.bankocr.model;

import com.didi.aoe.bankocr.model.pojo.DetectInfo;

import java.io.Serializable;

public class CardInfo implements Serializable {
    private RecongnitionInfo recongnitionInfo;
    private DetectInfo detectCardNum;
    private DetectInfo detectValidDate;
    private String imageUri;

    public RecongnitionInfo getRecongnitionInfo() {
        return recongnitionInfo;
    }

    public DetectInfo getDetectCardNum() {
        return detectCardNum;
    }

    public DetectInfo getDetectValidDate() {
        return detectValidDate;
    }

    public String getImageUri() {
        return imageUri;
    }
}
