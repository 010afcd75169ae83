package com.didi.address.fastframe;

import java.util.Collection;

/** Collection checks of the address pages; the same rules as {@link com.didi.sdk.util.collection.CollectionUtil}. */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return com.didi.sdk.util.collection.CollectionUtil.isEmpty(collection);
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
