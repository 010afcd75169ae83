package com.didi.common.map;

/**
 * The map engine a map is drawn with: the in-house map, or the empty map used when none is there.
 */
public enum MapVendor {
    DIDI,
    EMPTY_MAP
}
