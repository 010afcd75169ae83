/*
 * Picks a default camera config from the screen's shorter side: above 720 pixels a resolution
 * config targeting 1080 or 720, otherwise an aspect-ratio config.
 */
package com.didi.zxing.zxingbarcode.camera;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.camera.core.CameraSelector;

public final class CameraConfigFactory {

  /**
   * Throws so that even reflective instantiation fails.
   */
  private CameraConfigFactory() {
    throw new AssertionError();
  }


  public static CameraConfig createDefaultCameraConfig(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    int min = Math.min(metrics.widthPixels, metrics.heightPixels);

    // For a 1080x2340 screen, min is 1080, which is not above 1080, so the target is 720.
    if (min > 720) {
      return new ResolutionCameraConfig(context, min > 1080 ? 1080 : 720) {

        @Override
        public CameraSelector options(CameraSelector.Builder selectorBuilder) {
          return super.options(selectorBuilder);
        }
      };
    }
    return new AspectRatioCameraConfig(context) {
      @Override
      public CameraSelector options(CameraSelector.Builder selectorBuilder) {
        return super.options(selectorBuilder);
      }
    };
  }
}
