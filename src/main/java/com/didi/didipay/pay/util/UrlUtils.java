package com.didi.didipay.pay.util;

import android.net.Uri;
import android.text.TextUtils;

/** URL helpers of the pay requests and pages. */
public final class UrlUtils {

    private UrlUtils() {
    }

    /** The base and the path joined by exactly one slash. */
    public static String joinUrl(String base, String path) {
        // A null or empty path returns base unchanged. Past this point base must not be null.
        if (TextUtils.isEmpty(path)) {
            return base;
        }
        boolean slashEnd = base.endsWith("/");
        boolean slashStart = path.startsWith("/");
        // For example, ("a/", "/b"), ("a", "/b") and ("a", "b") all give "a/b".
        if (slashEnd && slashStart) {
            return base + path.substring(1);
        }
        return slashEnd || slashStart ? base + path : base + "/" + path;
    }

    public static String urlAddChannelId(String url) {
        return DidipayUrlUtils.urlAddChannelId(url);
    }

    /** Whether the URL's query (or its fragment's query) names the parameter. */
    public static boolean checkTargetInUrl(String target, String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(target)) {
            return false;
        }
        // Parameters inside the fragment are not part of the parsed query, so getQueryParameter
        // misses them.
        Uri uri = Uri.parse(url.replace("#", "&#"));
        if (uri.getQueryParameter(target) != null) {
            return true;
        }
        // The text match also covers the fragment. For example, "h#/p?token=1" names token.
        return url.contains("?" + target + "=") || url.contains("&" + target + "=");
    }
}
