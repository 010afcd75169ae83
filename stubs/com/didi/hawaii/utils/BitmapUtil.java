/*
 * Stand-in for the map SDK's utilities (package com.didi.hawaii.utils has no first-commit source): written from the app's callers.
 */
package com.didi.hawaii.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Bitmap helpers of the hawaii SDK (marker images drawn from views). */
public final class BitmapUtil {
    private BitmapUtil() {}

    public static Bitmap convertViewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int w = Math.max(1, view.getMeasuredWidth());
        int h = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap resizeBitmap(Bitmap src, int width, int height) {
        if (src == null || width <= 0 || height <= 0) {
            return src;
        }
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    /** Draws the second bitmap over the first, both centred. */
    public static Bitmap combineBitmap(Bitmap first, Bitmap second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        int w = Math.max(first.getWidth(), second.getWidth());
        int h = Math.max(first.getHeight(), second.getHeight());
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(first, (w - first.getWidth()) / 2f, (h - first.getHeight()) / 2f, null);
        canvas.drawBitmap(second, (w - second.getWidth()) / 2f, (h - second.getHeight()) / 2f, null);
        return out;
    }
}
