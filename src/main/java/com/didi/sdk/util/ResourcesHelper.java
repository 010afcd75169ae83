package com.didi.sdk.util;

import android.content.Context;

/**
 * Resource lookups that tolerate a missing context.
 */
public final class ResourcesHelper {

    private ResourcesHelper() {
    }

    public static String getString(Context context, int resId) {
        // Without a context the empty string, never null; an unknown id still throws.
        return context == null ? "" : context.getString(resId);
    }
}
