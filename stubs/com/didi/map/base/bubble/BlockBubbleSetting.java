/*
 * Stand-in for the map SDK's bubble settings (package com.didi.map.base.bubble has no first-commit source): written from the app's callers.
 */
package com.didi.map.base.bubble;

import android.graphics.Bitmap;

/**
 * What a road-block bubble shows: the section type (5 a jam with a picture, 0 text only), its
 * distance and time texts (or a first and second line), day or night, and the picture.
 */
public class BlockBubbleSetting {
    public int trafficSectionType;
    public String eda;
    public String eta;
    public String firstText;
    public String secondText;
    public boolean isNight;
    public Bitmap thumbnailBitmap;
}
