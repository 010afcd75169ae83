/*
 * Stand-in for the Omega SDK's page-tracking WebViewClient: a plain WebViewClient.
 */
package com.didichuxing.omega.sdk.analysis;

import android.webkit.WebViewClient;

public class OmegaWebViewClient extends WebViewClient {
}
