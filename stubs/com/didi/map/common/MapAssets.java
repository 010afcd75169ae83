/*
 * Stand-in for the map SDK's asset reader: a picture from the app's assets, or null when it is
 * not there.
 */
package com.didi.map.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class MapAssets {

    private MapAssets() {
    }

    public static Bitmap bitmap(Context context, String filename) {
        if (context == null || filename == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(filename)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
