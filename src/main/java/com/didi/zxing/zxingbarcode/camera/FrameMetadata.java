/*
 * Immutable size and rotation of one camera frame; BarcodeResult swaps width and height when the
 * rotation is 90 or 270 and rotates its bitmap by this many degrees.
 */
package com.didi.zxing.zxingbarcode.camera;

/** Size and rotation of an analysed camera frame. */
public class FrameMetadata {

    private final int width;
    private final int height;
    private final int rotation;

    public FrameMetadata(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }
}
