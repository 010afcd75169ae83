package com.didi.sdk.map.web.utils;

import android.text.TextUtils;

import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.map.web.params.KeyValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

/**
 * Address building of the map H5 pages: query strings, URL coding and the map SDK's host
 * transformation.
 */
public class HttpUtil {

    public static String urlEncode(String value) {
        if (value == null) {
            // Null becomes empty, so a missing value still gives "key=".
            return "";
        }
        try {
            // Form encoding: a space becomes '+', not %20.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard Java charset, so this fallback to raw text is not reached in
            // practice.
            return value;
        }
    }

    public static String urlDecode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /** The URL moved onto the map server the map SDK is set to. */
    public static String transformUrl(String url) {
        return UrlRpcInterceptorV2.transform(url);
    }

    public static String buildGetUrl(String url, List<KeyValuePair> params) {
        return buildGetUrl(url, params, null);
    }

    /** Appends the pairs (a null value as empty) to the URL's query, then the fragment. */
    public static String buildGetUrl(String url, List<KeyValuePair> params, String fragment) {
        StringBuilder builder = new StringBuilder(url == null ? "" : url);
        if (params != null && !params.isEmpty()) {
            // Joins an existing query with '&'; e.g. "a?x=1" with y=2 gives "a?x=1&y=2".
            builder.append(builder.indexOf("?") < 0 ? '?' : '&');
            for (int i = 0; i < params.size(); i++) {
                KeyValuePair pair = params.get(i);
                if (i > 0) {
                    builder.append('&');
                }
                builder.append(urlEncode(pair.key)).append('=')
                        .append(urlEncode(pair.value == null ? "" : String.valueOf(pair.value)));
            }
        }
        if (!TextUtils.isEmpty(fragment)) {
            // The fragment is appended as given, without encoding.
            builder.append('#').append(fragment);
        }
        return builder.toString();
    }
}
