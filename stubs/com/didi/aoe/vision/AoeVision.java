/*
 * Stand-in for the AoE vision library's image helper (package without first-commit files): the
 * camera frame is cropped, rotated and resized with android.graphics instead of native code (the
 * frame's colours through the AoE image support stand-in).
 */
package com.didi.aoe.vision;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.didi.aoe.extensions.support.image.AoeSupport;

public final class AoeVision {

    private AoeVision() {
    }

    /**
     * Cuts the rectangle (x, y, cropWidth, cropHeight) out of an NV21 frame, turns it clockwise by
     * rotation degrees, scales it to dstWidth x dstHeight and returns that picture as NV21.
     */
    public static byte[] cropAndRotateThenResize(byte[] nv21, int width, int height, int rotation,
                                                 int x, int y, int cropWidth, int cropHeight,
                                                 int dstWidth, int dstHeight) {
        byte[] part = AoeSupport.cropABGR(AoeSupport.convertNV21ToARGB8888(nv21, width, height),
                width, height, x, y, cropWidth, cropHeight);
        int[] argb = new int[cropWidth * cropHeight];
        for (int i = 0; i < argb.length; i++) {
            argb[i] = (part[i * 4] & 0xff) << 24 | (part[i * 4 + 1] & 0xff) << 16
                    | (part[i * 4 + 2] & 0xff) << 8 | (part[i * 4 + 3] & 0xff);
        }
        Bitmap cropped = Bitmap.createBitmap(argb, cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap rotated = Bitmap.createBitmap(cropped, 0, 0, cropWidth, cropHeight, matrix, true);
        Bitmap resized = Bitmap.createScaledBitmap(rotated, dstWidth, dstHeight, true);
        int[] pixels = new int[dstWidth * dstHeight];
        resized.getPixels(pixels, 0, dstWidth, 0, 0, dstWidth, dstHeight);
        return argbToNv21(pixels, dstWidth, dstHeight);
    }

    private static byte[] argbToNv21(int[] argb, int width, int height) {
        byte[] nv21 = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
        int uvIndex = width * height;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int pixel = argb[row * width + col];
                int r = (pixel >> 16) & 0xff;
                int g = (pixel >> 8) & 0xff;
                int b = pixel & 0xff;
                nv21[row * width + col] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (row % 2 == 0 && col % 2 == 0) {
                    nv21[uvIndex++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[uvIndex++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return nv21;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }
}
