/*
 * Small URI helpers: read query parameters into a map, take the part of a URL before its query
 * string, and rebuild a URL without one named parameter. Errors are swallowed. getQueryMap logs
 * and returns whatever it had collected, and removeQueryParam returns its input unchanged.
 */
package com.didi.thanos.weex.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Set;

public class UriUtil {
    public static HashMap<String, String> getQueryMap(Uri uri) {
        HashMap<String, String> queryMap = new HashMap<>();

        try {
            Set<String> queryNameSet = uri.getQueryParameterNames();
            for (String qName : queryNameSet) {
                if (qName != null) {
                    // getQueryParameter returns only the first value, so for "a=1&a=2" the map
                    // holds "1". Null names and values are skipped.
                    String qValue = uri.getQueryParameter(qName);
                    if (qValue != null) {
                        queryMap.put(qName, qValue);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.log("getQueryMap error", e);
        }

        return queryMap;
    }

    public static String getKey(String url) {
        if(TextUtils.isEmpty(url)) {
            return "";
        } else {
            int index = url.indexOf("?");
            // Example: "p/x?y=1" gives "p/x". Null or empty input gives an empty string.
            return index == -1?url:url.substring(0, index);
        }
    }

    public static String removeQueryParam(String url, String removeKey) {
        try {
            Uri uri = Uri.parse(url);
            Set<String> paramSet = uri.getQueryParameterNames();
            // The query is cleared and the kept names are re-added with getQueryParameter. Each
            // kept name therefore keeps only its first value, and every occurrence of removeKey is
            // dropped.
            Uri.Builder paramBuilder = uri.buildUpon().clearQuery();

            for (String key : paramSet) {
                if (!TextUtils.equals(key, removeKey)) {
                    paramBuilder.appendQueryParameter(key, uri.getQueryParameter(key));
                }
            }

            uri = paramBuilder.build();
            return uri.toString();
        } catch (Exception e) {
            // On any parse or build failure, the url is returned exactly as passed in.
            return url;
        }
    }
}
