/*
 * A hook that CFWebViewClient finds through ServiceLoader; returning true claims the URL.
 */
package com.garmetro.garvilix.hybrid.framework;

import android.webkit.WebView;

public interface IWebClientDelegate {

    public boolean shouldOverrideUrlLoading(WebView view, String url);
}
