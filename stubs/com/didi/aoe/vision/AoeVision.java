/*
 * Stand-in for the AoE vision library's image helper (package without first-commit files): the
 * camera frame is cropped, rotated and resized with android.graphics instead of native code.
 */
package com.didi.aoe.vision;

import android.graphics.Bitmap;
import android.graphics.Matrix;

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
        int[] argb = new int[cropWidth * cropHeight];
        int frameSize = width * height;
        for (int row = 0; row < cropHeight; row++) {
            int srcY = y + row;
            int uvRow = frameSize + (srcY >> 1) * width;
            for (int col = 0; col < cropWidth; col++) {
                int srcX = x + col;
                int uv = uvRow + (srcX & ~1);
                argb[row * cropWidth + col] = yuvToArgb(nv21[srcY * width + srcX] & 0xff,
                        (nv21[uv + 1] & 0xff) - 128, (nv21[uv] & 0xff) - 128);
            }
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

    private static int yuvToArgb(int y, int u, int v) {
        int c = Math.max(y - 16, 0) * 1192;
        int r = clamp((c + 1634 * v) >> 10);
        int g = clamp((c - 833 * v - 400 * u) >> 10);
        int b = clamp((c + 2066 * u) >> 10);
        return 0xff000000 | (r << 16) | (g << 8) | b;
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
