/*
 * Stand-in for the AoE bank-card model's detection of one card field: label, confidence, box.
 */
package com.didi.aoe.bankocr.model.pojo;

import java.io.Serializable;

public class DetectInfo implements Serializable {
    private int label;
    private float conf;
    private float width;
    private float height;

    public int getLabel() {
        return label;
    }

    public float getConf() {
        return conf;
    }

    /** Whether the detected box has a size. */
    public boolean sizeVaild() {
        return width > 0 && height > 0;
    }
}
