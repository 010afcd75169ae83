/*
 * Stand-in for the AoE SDK's native image support: NV21 to ARGB_8888 bytes and cropping of
 * 4-byte-per-pixel images, done in Java.
 */
package com.didi.aoe.extensions.support.image;

public final class AoeSupport {
    private AoeSupport() {
    }

    /** An NV21 frame as 4 bytes per pixel (A, R, G, B). */
    public static byte[] convertNV21ToARGB8888(byte[] nv21, int width, int height) {
        byte[] out = new byte[width * height * 4];
        int frame = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = (nv21[y * width + x] & 0xff) - 16;
                int uv = frame + (y >> 1) * width + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int c = 1192 * Math.max(0, luma);
                int o = (y * width + x) * 4;
                out[o] = (byte) 0xff;
                out[o + 1] = (byte) clamp((c + 1634 * v) >> 10);
                out[o + 2] = (byte) clamp((c - 833 * v - 400 * u) >> 10);
                out[o + 3] = (byte) clamp((c + 2066 * u) >> 10);
            }
        }
        return out;
    }

    /** The part x, y, w, h of a 4-byte-per-pixel image, clipped to the image. */
    public static byte[] cropABGR(byte[] image, int width, int height, int x, int y, int w, int h) {
        int x0 = Math.max(0, x);
        int y0 = Math.max(0, y);
        int cw = Math.max(0, Math.min(width, x + w) - x0);
        int ch = Math.max(0, Math.min(height, y + h) - y0);
        byte[] out = new byte[cw * ch * 4];
        for (int row = 0; row < ch; row++) {
            System.arraycopy(image, ((y0 + row) * width + x0) * 4, out, row * cw * 4, cw * 4);
        }
        return out;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
