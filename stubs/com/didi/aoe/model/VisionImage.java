/*
 * Stand-in for the AoE runtime's camera frame input.
 */
package com.didi.aoe.model;

import java.io.Serializable;

public class VisionImage implements Serializable {
    public final byte[] data;
    public final int width;
    public final int height;
    public final int orientation;

    public VisionImage(byte[] data, int width, int height, int orientation) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotate() {
        return orientation;
    }
}
