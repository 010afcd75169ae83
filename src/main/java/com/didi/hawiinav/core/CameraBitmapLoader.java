/*
 * Builds the bitmap for one overlay rectangle of a camera bubble, reusing the base loader's cache.
 * With a path count of one, it loads a single asset and scales it from extra-extra-high density
 * through NavMath. Otherwise it loads two assets, caches each unscaled, combines them, and caches
 * the scaled result under the two names joined. NavMath.init must have run for any scaling to
 * happen.
 */
package com.didi.hawiinav.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.base.bubble.BaseBubbleBitmapLoader;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.common.MapAssets;

public class CameraBitmapLoader extends BaseBubbleBitmapLoader {

    public CameraBitmapLoader(Context c) {
        super(c);
    }

    @Override
    public Bitmap loadBitmap(Bubble Bubble, int RectIndex) {
        Bubble.OverlayRect rect = Bubble.getOverlayRect(RectIndex);
        if (rect == null) {
            return null;
        }

        Bitmap outputBitmap = null;
        // The rect's resourcePaths must be a CameraBubbleOpt, or this cast throws
        // ClassCastException.
        CameraBubbleOpt resourcePaths = (CameraBubbleOpt) rect.resourcePaths;

        if (resourcePaths.getPathCount() == 1) {
            String path = resourcePaths.getFileName(0);
            outputBitmap = getCacheBitmap(path);
            if (outputBitmap == null) {
                Bitmap bitmap = MapAssets.bitmap(context, path);
                outputBitmap = bitmap == null ? null : NavMath.adaptFromXXhResource(bitmap);
                putCacheBitmap(path, outputBitmap);
            }
        } else {
            // Any count other than one takes this branch, and only file names 0 and 1 are read.
            String path0 = resourcePaths.getFileName(0);
            String path1 = resourcePaths.getFileName(1);

            // The component bitmaps are cached unscaled, so density scaling is applied once, to
            // the combined image.
            Bitmap pathBitmap0 = getCacheBitmap(path0);
            if (pathBitmap0 == null) {
                pathBitmap0 = MapAssets.bitmap(context, path0);
                putCacheBitmap(path0, pathBitmap0);
            }

            Bitmap pathBitmap1 = getCacheBitmap(path1);
            if (pathBitmap1 == null) {
                pathBitmap1 = MapAssets.bitmap(context, path1);
                putCacheBitmap(path1, pathBitmap1);
            }

            // The combined image is keyed by the two names concatenated, e.g. "a.png" and "b.png"
            // give "a.pngb.png", so the order of the names matters.
            String path = path0 + path1;
            outputBitmap = getCacheBitmap(path);
            if (outputBitmap == null) {
                outputBitmap = BitmapUtil.combineBitmap(pathBitmap0, pathBitmap1);
                outputBitmap = outputBitmap == null ? null : NavMath.adaptFromXXhResource(outputBitmap);
                putCacheBitmap(path, outputBitmap);
            }
        }

        if (outputBitmap == null) {
            return null;
        }
        return outputBitmap;
    }

    @Override
    public String toString() {
        return "CameraBitmapLoader";
    }
}
