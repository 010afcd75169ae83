package com.didi.dqr;

/**
 * The luminance (Y) plane of a YUV camera frame, cropped to a rectangle. The pixels are read by
 * ZXing's planar YUV source.
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {

    private final byte[] yuvData;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;
    private final com.google.zxing.PlanarYUVLuminanceSource source;

    public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
                                    int width, int height, boolean reverseHorizontal) {
        super(width, height);
        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
        // ZXing's source throws when the crop rectangle falls outside the frame.
        this.source = new com.google.zxing.PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight,
                left, top, width, height, reverseHorizontal);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }

    /** The same crop of a frame whose luminance plane is inverted (light codes on dark ground). */
    @Override
    public PlanarYUVLuminanceSource invert() {
        byte[] inverted = yuvData.clone();
        // Only the Y plane, the first width×height bytes, is inverted; the chroma bytes after it
        // are copied unchanged. For example, a 640×480 frame has bytes 0 to 307199 inverted.
        int size = Math.min(inverted.length, dataWidth * dataHeight);
        for (int i = 0; i < size; i++) {
            // & 0xff reads the signed byte as 0 to 255, and 255 minus that value maps 0 to 255.
            inverted[i] = (byte) (255 - (inverted[i] & 0xff));
        }
        return new PlanarYUVLuminanceSource(inverted, dataWidth, dataHeight, left, top, getWidth(),
                getHeight(), false);
    }
}
