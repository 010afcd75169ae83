/*
 * Stand-in for the map SDK's enlarged-picture settings: the size the map draws junction
 * pictures at, set by the navigation views.
 */
package com.didi.map.outer;

public class EnlargPicSetting {
    public static float whRatio = 1.0f;
    public static int width;
    public static int height;
}
