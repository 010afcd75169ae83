/*
 * Stand-in for the AoE bank-card model's detection of one card field: label, confidence, box.
 */
package com.didi.aoe.bankocr.model.pojo;

import java.io.Serializable;

public class DetectInfo implements Serializable {
    private int label;
    private float conf;
    private int xmin;
    private int ymin;
    private int xmax;
    private int ymax;

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public float getConf() {
        return conf;
    }

    public void setConf(float conf) {
        this.conf = conf;
    }

    public int getXmin() {
        return xmin;
    }

    public void setXmin(int xmin) {
        this.xmin = xmin;
    }

    public int getYmin() {
        return ymin;
    }

    public void setYmin(int ymin) {
        this.ymin = ymin;
    }

    public int getXmax() {
        return xmax;
    }

    public void setXmax(int xmax) {
        this.xmax = xmax;
    }

    public int getYmax() {
        return ymax;
    }

    public void setYmax(int ymax) {
        this.ymax = ymax;
    }

    /** Whether the detected box has a size. */
    public boolean sizeVaild() {
        return xmax > xmin && ymax > ymin;
    }
}
