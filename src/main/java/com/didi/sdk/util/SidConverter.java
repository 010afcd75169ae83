package com.didi.sdk.util;

/**
 * Business (product) ids and the access keys that the map services know them by.
 */
public final class SidConverter {
    public static final int HK_TAXI = 310;
    public static final int TW_TAXI = 362;
    public static final int DACHE_ANYCAR = 666;

    private SidConverter() {
    }

    /** The access key of a business id: the id itself, as the map services are given it. */
    public static String bizIdToAcckey(int bizId) {
        // 310 becomes "310"; no table is consulted.
        return String.valueOf(bizId);
    }
}
