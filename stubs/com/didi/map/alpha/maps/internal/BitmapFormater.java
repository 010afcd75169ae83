/*
 * Stand-in for the map SDK's bitmap source of a marker icon: a drawable resource read into a
 * bitmap.
 */
package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapFormater {
    private final int type;
    private int resourceId;

    public BitmapFormater(int type) {
        this.type = type;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public Bitmap getBitmap(Context context) {
        return context == null || resourceId == 0 ? null : BitmapFactory.decodeResource(context.getResources(), resourceId);
    }
}
