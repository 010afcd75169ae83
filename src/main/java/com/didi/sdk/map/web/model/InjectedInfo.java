package com.didi.sdk.map.web.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model holding a WebView hash code under the key also exposed as
 * INJECT_KEY_WEBVIEW_HASHCODE.
 */
public class InjectedInfo {

    public static final String INJECT_KEY_WEBVIEW_HASHCODE = "inject_webview_hashcode";

    @SerializedName(INJECT_KEY_WEBVIEW_HASHCODE)
    public int injectWebViewHashCode;
}
