/*
 * Turns parameter maps into the parts of a form-encoded request: a query string appended to a URL,
 * or an x-www-form-urlencoded body. Both are made by the same encode step. It also supplies a TLS
 * socket factory and a header map that is never null.
 */
package com.didi.payment.base.net.impl;

import com.didichuxing.foundation.net.http.HttpBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/** Builds PayHttpManager's URLs, headers and form bodies. */
class HttpHelper {

    static SSLSocketFactory getSSLSocketFactory() {
        try {
            // Null key managers, trust managers and random source make the context use the
            // platform defaults; on any failure the default factory is returned instead.
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            return (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
    }

    static Map<String, String> getHeaders(Map<String, String> headers) {
        return headers == null ? new HashMap<String, String>() : headers;
    }

    /** The URL with the params appended as its query. */
    static String getCompleteUrl(String url, Map<String, Object> params) {
        String query = encode(params);
        if (query.isEmpty()) {
            return url;
        }
        // Joins with '&' when the URL already has a query: "/pay?x=1" with {a=1} gives
        // "/pay?x=1&a=1".
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    static HttpBody getHttpBody(Map<String, Object> body) {
        return HttpBody.newInstance("application/x-www-form-urlencoded", encode(body));
    }

    private static String encode(Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Entries with a null key or value are left out, so a null or empty map encodes to
                // "" and getCompleteUrl returns the URL unchanged; pairs follow the map's
                // iteration order.
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append('&');
                }
                try {
                    builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return builder.toString();
    }
}
