/*
 * Maps the persistence modes to stable integer codes and back.
 */
package com.didiglobal.lolly.db;

/**
 * dns缓存策略
 */
public enum DBCacheType {
    // 不使用缓存
    NO_CACHE(0),
    // 开机只使用一次缓存
    USE_CACHE_ONCE(1),
    // 使用缓存一次，并开启线程每个TTL自动更新
    USE_CACHE_ONE_TTL(2);

    private int value;

    DBCacheType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Reverse of getValue; an unknown code such as 7 falls back to NO_CACHE instead of throwing,
     * unlike the built-in valueOf(String).
     */
    public static DBCacheType valueOf(int value) {
        switch (value) {
            case 0:
                return NO_CACHE;
            case 1:
                return USE_CACHE_ONCE;
            case 2:
                return USE_CACHE_ONE_TTL;
            default:
                return NO_CACHE;
        }
    }
}
