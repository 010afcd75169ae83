/*
 * Stand-in for the core network library's request builder helper: puts a header table (name to
 * its values) on an OkHttp request.
 */
package com.core.network.utils;

import java.util.Map;
import java.util.Set;

import okhttp3.Request;

public class ParamsBuilder {

    public static void buildHeader(Request.Builder builder, Map<String, Set<String>> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, Set<String>> header : headers.entrySet()) {
            if (header.getKey() == null || header.getValue() == null) {
                continue;
            }
            for (String value : header.getValue()) {
                if (value != null) {
                    builder.addHeader(header.getKey(), value);
                }
            }
        }
    }
}
