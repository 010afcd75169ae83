package com.didi.common.map;

/**
 * The map engine a map is drawn with: the in-house map (or only it: DMAP_ONLY), Amap's, Tencent's
 * or Google's, or the empty map used when none is there.
 */
public enum MapVendor {
    DIDI,
    DMAP_ONLY,
    AMAP,
    TENCENT,
    GOOGLE,
    /**
     * What EmptyMap reports. It draws and keeps nothing.
     */
    EMPTY_MAP
}
