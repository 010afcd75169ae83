/*
 * Copies a camera frame's three YUV planes into a caller-supplied array in NV21 layout: every luma
 * row first, then one V byte and one U byte per chroma sample at half the width and half the
 * height. Each plane's row stride and pixel stride are read, so padded or interleaved plane
 * buffers still yield a packed result. The array must hold at least width*height +
 * (height/2)*(width/2)*2 bytes; for 640x480 that is 307200 + 153600 = 460800.
 */
package com.didi.zxing.zxingbarcode.util;

import androidx.camera.core.ImageProxy;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ImageUtils {

    /**
     * Convert from the hard-to-use YUV 4:2:0 888 format into standard NV21.
     */
    public static void yuv_420_888toNv21(ImageProxy image, byte[] out) {
        ImageProxy.PlaneProxy yPlane = image.getPlanes()[0];
        ImageProxy.PlaneProxy uPlane = image.getPlanes()[1];
        ImageProxy.PlaneProxy vPlane = image.getPlanes()[2];

        ByteBuffer yBuffer = yPlane.getBuffer();
        ByteBuffer uBuffer = uPlane.getBuffer();
        ByteBuffer vBuffer = vPlane.getBuffer();
        ((Buffer) yBuffer).rewind();
        ((Buffer) uBuffer).rewind();
        ((Buffer) vBuffer).rewind();

        int ySize = yBuffer.remaining();

        int position = 0;

        // Copy the Y values.
        for (int row = 0; row < image.getHeight(); row++) {
            // Only width bytes are taken per row; the position is then moved to the next row
            // start, clamped to ySize so the final row cannot go past the buffer limit.
            yBuffer.get(out, position, image.getWidth());
            position += image.getWidth();
            ((Buffer) yBuffer).position(Math.min(ySize, yBuffer.position() - image.getWidth() + yPlane.getRowStride()));
        }

        int chromaHeight = image.getHeight() / 2;
        int chromaWidth = image.getWidth() / 2;
        int vRowStride = vPlane.getRowStride();
        int uRowStride = uPlane.getRowStride();
        int vPixelStride = vPlane.getPixelStride();
        int uPixelStride = uPlane.getPixelStride();

        // Scratch rows are one stride long, so with a pixel stride of 2 the highest index read,
        // (chromaWidth-1)*2, stays inside the array.
        byte[] vRowData = new byte[vRowStride];
        byte[] uRowData = new byte[uRowStride];

        // Copy the u/v values.
        for (int row = 0; row < chromaHeight; row++) {

            // The last chroma row can be shorter than a full stride, so the read is capped at what
            // remains.
            vBuffer.get(vRowData, 0, Math.min(vRowStride, vBuffer.remaining()));
            uBuffer.get(uRowData, 0, Math.min(uRowStride, uBuffer.remaining()));

            int vRowPosition = 0;
            int uRowPosition = 0;
            for (int col = 0; col < chromaWidth; col++) {
                // NV21 puts V before U in each pair.
                out[position++] = vRowData[vRowPosition];
                out[position++] = uRowData[uRowPosition];

                vRowPosition += vPixelStride;
                uRowPosition += uPixelStride;
            }

        }
    }
}
