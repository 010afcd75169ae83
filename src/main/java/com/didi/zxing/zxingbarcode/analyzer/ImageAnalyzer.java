/*
 * Converts each camera frame from YUV_420_888 into an NV21 byte buffer and, for 90 or 270 degree
 * frames, rotates it before passing it to the subclass's byte-array analyze. One reusable buffer
 * goes round a queue: it is polled for each frame and put back when decoding fails or throws.
 * After a non-null result it stays with the results, and the next frame allocates a new one. clear
 * resets the pool and the rotation scratch array.
 */
package com.didi.zxing.zxingbarcode.analyzer;

import android.graphics.ImageFormat;

import androidx.camera.core.ImageProxy;

import com.didi.dqr.Result;
import com.didi.zxing.zxingbarcode.camera.FrameMetadata;
import com.didi.zxing.zxingbarcode.util.ImageUtils;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ImageAnalyzer implements Analyzer {

  // 存放循环使用的byte[]
  private final Queue<byte[]> queue = new ConcurrentLinkedQueue<>();

  // 判断byte[] 是否是存储的
  private final AtomicBoolean joinQueue = new AtomicBoolean(false);

  private byte[] rotatedData;

  @Override
  public void analyze(ImageProxy image, OnAnalyzeListener listener) {
    if (!joinQueue.get()) {
      // NV21 size is the luminance plane plus two quarter-size chroma planes, e.g. 640x480 gives
      // 307200 + 153600 = 460800 bytes.
      byte[] data = new byte[image.getWidth() * image.getHeight() + image.getWidth() * image.getHeight() / 4 * 2];
      queue.add(data);
      joinQueue.set(true);
    }

    // While the only buffer is out with another call, the frame is dropped without notifying the
    // listener.
    if (queue.isEmpty()) {
      return;
    }
    byte[] data = queue.poll();
    if (data == null) {
      return;
    }

    try {
      int rotationDegrees = image.getImageInfo().getRotationDegrees();
      int width = image.getWidth();
      int height = image.getHeight();

      ImageUtils.yuv_420_888toNv21(image, data);

      Result[] results;
      if (rotationDegrees == 90 || rotationDegrees == 270) {
        if (rotatedData == null || rotatedData.length != data.length) {
          rotatedData = new byte[data.length];
        }
        // Only the first width*height luminance bytes are rotated clockwise: pixel (x, y) lands in
        // row x, column height-1-y, so the result is height wide and width tall.
        for (int y = 0; y < height; y++) {
          for (int x = 0; x < width; x++) {
            rotatedData[x * height + height - y - 1] = data[x + y * width];
          }
        }
        results = analyze(rotatedData, height, width);
      } else {
        results = analyze(data, width, height);
      }
      if (results != null) {
        FrameMetadata frameMetadata = new FrameMetadata(width, height, rotationDegrees);
        // The buffer is not returned to the queue here, so the next frame allocates a fresh one.
        joinQueue.set(false);

        BarcodeResult[] barcodeResults = new BarcodeResult[results.length];
        for (int i = 0; i < barcodeResults.length; i++) {
          barcodeResults[i] = new BarcodeResult(data, ImageFormat.NV21, frameMetadata, results[i]);
        }
        if (barcodeResults.length > 0) {
          listener.onSuccess(barcodeResults);
        } else {
          // A non-null but empty result array still counts as failure, and the buffer is not
          // requeued.
          listener.onFailure(null);
        }

      } else {
        queue.add(data);
        listener.onFailure(null);
      }

    } catch (Exception e) {
      e.printStackTrace();
      queue.add(data);
      listener.onFailure(null);
    }
  }

  /**
   * Receives NV21 data whose luminance is width by height, already upright when the frame was
   * rotated.
   */
  public abstract Result[] analyze(byte[] data, int width, int height);


  @Override
  public void clear() {
    joinQueue.set(false);
    queue.clear();
    rotatedData = null;
  }

}
