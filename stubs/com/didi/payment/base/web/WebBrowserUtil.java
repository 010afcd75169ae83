/*
 * Stand-in for the pay SDK's web-page opener: shows the page in the cashier's web page
 * (WebProxyActivity); a sign page is opened there for a result.
 */
package com.didi.payment.base.web;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.pay.web.WebActivityIntent;
import com.didi.pay.web.WebProxyActivity;

public final class WebBrowserUtil {

    private WebBrowserUtil() {
    }

    public static void startInternalWebActivity(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebProxyActivity.class);
        intent.putExtra(WebActivityIntent.EXTRA_URL, url);
        intent.putExtra("title", title);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens a sign page for a result: the page's result comes back to the activity under the request code. */
    public static void startZftWebActivity(WebSignParam param) {
        if (param == null || param.activity == null || TextUtils.isEmpty(param.url)) {
            return;
        }
        Intent intent = new Intent(param.activity, WebProxyActivity.class);
        intent.putExtra(WebActivityIntent.EXTRA_URL, param.url);
        param.activity.startActivityForResult(intent, param.requestCode);
    }

    /**
     * Opens a card's 3-D Secure page for a result: the page's URL with the form data
     * the card server gave as its query; the result comes back under the request code.
     */
    public static void startCreditCardWebActivity(WebSignParam param) {
        if (param == null || param.activity == null || TextUtils.isEmpty(param.url)) {
            return;
        }
        String url = TextUtils.isEmpty(param.postData) ? param.url
                : param.url + (param.url.contains("?") ? "&" : "?") + param.postData;
        Intent intent = new Intent(param.activity, WebProxyActivity.class);
        intent.putExtra(WebActivityIntent.EXTRA_URL, url);
        intent.putExtra("title", param.title);
        param.activity.startActivityForResult(intent, param.requestCode);
    }
}
