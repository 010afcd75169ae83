package com.didi.map.base.newbubble.accident;

import android.graphics.Bitmap;

import com.didi.map.base.TrafficEventRoutePoint;

/**
 * What an accident bubble shows: the event point on the route, its bubble style (0 with text, 1
 * picture only), day or night, and the thumbnail once it is loaded.
 */
public class AccidentBubbleParam {
    /**
     * Fixed at construction; isNight and the thumbnail may change later.
     */
    public final TrafficEventRoutePoint point;
    public final int bubbleType;
    public boolean isNight;
    private Bitmap thumbnailBitmap;

    public AccidentBubbleParam(TrafficEventRoutePoint point, int bubbleType) {
        this.point = point;
        this.bubbleType = bubbleType;
    }

    public boolean isNight() {
        return isNight;
    }

    public Bitmap getThumbnailBitmap() {
        return thumbnailBitmap;
    }

    /**
     * Null until the thumbnail is loaded.
     */
    public void setThumbnailBitmap(Bitmap thumbnailBitmap) {
        this.thumbnailBitmap = thumbnailBitmap;
    }
}
