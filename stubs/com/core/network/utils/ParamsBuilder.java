/* Stand-in for the core network library's request helpers (see README): builds OkHttp request headers. */
package com.core.network.utils;

import java.util.Map;
import java.util.Set;

import okhttp3.Request;

public final class ParamsBuilder {

    private ParamsBuilder() {
    }

    /** Adds every value of every header name to the builder (a name may carry several values). */
    public static void buildHeader(Request.Builder builder, Map<String, Set<String>> headers) {
        if (builder == null || headers == null) {
            return;
        }
        for (Map.Entry<String, Set<String>> entry : headers.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            for (String value : entry.getValue()) {
                if (value != null) {
                    builder.addHeader(entry.getKey(), value);
                }
            }
        }
    }
}
