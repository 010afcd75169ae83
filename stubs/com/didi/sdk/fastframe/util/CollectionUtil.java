/*
 * Stand-in for the fast-frame MVP library's collection helper.
 */
package com.didi.sdk.fastframe.util;

import java.util.Collection;

public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
