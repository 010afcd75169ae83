/*
 * Stand-in for the map SDK's device helper: the device fingerprint is the security SDK's device id;
 * bitmaps drawn for 320 dpi are scaled to the device's density.
 */
package com.didi.map.alpha.adapt;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.didi.sdk.security.SecurityUtil;

public final class MapUtil {

    private MapUtil() {
    }

    public static String getDDFP() {
        String id = SecurityUtil.getDeviceId();
        return id == null ? "" : id;
    }

    public static Bitmap adaptFromXhResource(Bitmap src) {
        if (src == null || src.getWidth() <= 0 || src.getHeight() <= 0) {
            return src;
        }
        float scale = Resources.getSystem().getDisplayMetrics().densityDpi / 320f;
        if (scale == 1f) {
            return src;
        }
        return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), true);
    }
}
