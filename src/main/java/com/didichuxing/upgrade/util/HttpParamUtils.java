package com.didichuxing.upgrade.util;

import android.net.Uri;

import java.util.Map;

/**
 * URL query helpers.
 */
public final class HttpParamUtils {

    private HttpParamUtils() {
    }

    /** "k1=v1&k2=v2" with each key and value URL-encoded; null values are left out. */
    public static String toQueryString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null key is skipped like a null value; an empty map gives "".
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Uri.encode escapes '&' and '=', so a key or value cannot split the query.
            sb.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
        return sb.toString();
    }
}
