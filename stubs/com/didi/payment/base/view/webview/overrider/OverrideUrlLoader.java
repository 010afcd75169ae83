/*
 * Stand-in for the pay SDK's URL overrider (package without first-commit files): a page's own
 * handling of a URL its web view is about to load.
 */
package com.didi.payment.base.view.webview.overrider;

import android.webkit.WebView;

public interface OverrideUrlLoader {
    boolean shouldOverrideUrlLoading(WebView view, String url);
}
