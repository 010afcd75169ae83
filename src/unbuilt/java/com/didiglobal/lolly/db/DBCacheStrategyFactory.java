/*
 * Picks the persistence strategy for a DBCacheType, passing the context and memory cache to the
 * strategies that load and store records.
 */
package com.didiglobal.lolly.db;

import android.content.Context;

import com.didiglobal.lolly.cache.HttpDnsCache;

public class DBCacheStrategyFactory {
    public static DBCacheStrategy create(Context context, DBCacheType type, HttpDnsCache cache) {
        switch (type) {
            case NO_CACHE:
                return new NoDBCacheStrategy();
            case USE_CACHE_ONCE:
                return new UseOnceStrategy(context, cache);
            case USE_CACHE_ONE_TTL:
                return new UseOneTTLStrategy(context, cache);
        }
        // Reached only for a constant not listed above; a null type makes the switch throw
        // NullPointerException instead.
        return null;
    }
}
