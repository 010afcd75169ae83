package com.didi.common.map.util;

import java.util.Collection;

/** Collection checks of the map SDK; the same rules as {@link com.didi.sdk.util.collection.CollectionUtil}. */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    /**
     * Null and empty handling is exactly that of the SDK's check.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return com.didi.sdk.util.collection.CollectionUtil.isEmpty(collection);
    }
}
