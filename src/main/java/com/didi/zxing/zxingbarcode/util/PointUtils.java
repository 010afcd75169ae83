package com.didi.zxing.zxingbarcode.util;

import android.graphics.Point;

public class PointUtils {
    private PointUtils() {
        throw new AssertionError();
    }

    /**
     * According to the value of {@link PreviewView#scaleType} to adjust point
     * <p>
     * just use {@link PreviewView.ScaleType#FILL_CENTER} and {@link PreviewView.ScaleType#FIT_CENTER}
     * no consider about {@link PreviewView.ScaleType#FIT_START} and {@link PreviewView.ScaleType#FIT_END} and {@link PreviewView.ScaleType#FILL_START} and {@link PreviewView.ScaleType#FILL_END}
     *
     * @param point          zxing analyzer of result point
     * @param bitmatWdith    zxing Bitmap of size Width
     * @param bitmapHeight   zxing Bitmap of size Height
     * @param previewWidth   PreviewView
     * @param previewHeight  PreviewView
     */
    public static Point transform(Point point, int bitmatWdith, int bitmapHeight, int previewWidth, int previewHeight) {
        return transform(point, bitmatWdith, bitmapHeight, previewWidth, previewHeight, false);
    }


    /**
     * {@link PointUtils#transform(Point, int, int, int, int)}
     *
     * @param isCenter ture就是{@link PreviewView.ScaleType#FIT_CENTER}, false 是 {@link PreviewView.ScaleType#FILL_CENTER}
     */
    public static Point transform(Point point, int bitmatWdith, int bitmapHeight, int previewWidth, int previewHeight, boolean isCenter) {
        return transform(point.x, point.y, bitmatWdith, bitmapHeight, previewWidth, previewHeight, isCenter);
    }

    public static Point transform(int bitmapPointX, int bitmapPointY, int bitmatWdith, int bitmapHeight, int previewWidth, int previewHeight) {
        return transform(bitmapPointX, bitmapPointY, bitmatWdith, bitmapHeight, previewWidth, previewHeight, false);
    }


    /**
     * Maps a point from bitmap space to preview space, e.g. bitmap 640x480 into preview 1080x1920
     * gives rates 1.6875 and 4.0.
     */
    public static Point transform(int bitmapPointX, int bitmapPointY, int bitmatWdith, int bitmapHeight, int previewWidth, int previewHeight, boolean isCenter) {
        float xRate = previewWidth * 1.f / bitmatWdith;
        float yRate = previewHeight * 1.f / bitmapHeight;

        Point point = new Point();

        // FIT_CENTER uses the smaller rate so the whole bitmap fits and is offset by half the
        // empty margin: in the example, min 1.6875 scales the height to 810, so y gains
        // (1920-810)/2 = 555.
        if (isCenter) {
            float min = Math.min(xRate, yRate);
            float xf = Math.abs(previewWidth - bitmatWdith * min) / 2;
            float yf = Math.abs(previewHeight - bitmapHeight * min) / 2;
            // Casting to int truncates toward zero rather than rounding.
            point.x = (int) (bitmapPointX * min + xf);
            point.y = (int) (bitmapPointY * min + yf);
        } else {
            float max = Math.max(xRate, yRate);
            float xf = Math.abs(previewWidth - bitmatWdith * max) / 2;
            float yf = Math.abs(previewHeight - bitmapHeight * max) / 2;
            point.x = (int) (bitmapPointX * max - xf);
            point.y = (int) (bitmapPointY * max - yf);
        }

        return point;
    }
}
