/*
 * Opens the web page described by a WebViewModel by the first route that applies. A registered
 * IWebIntent builds the intent if one is set. Otherwise a proxy from WebViewProxyHolder handles
 * the call. Failing both, PayFusionWebActivity starts with a WebModel under the WEB_MODEL extra.
 * setWebIntent fills a static field that all callers share, and passing null restores the fallback
 * routes.
 */
package com.didi.payment.base.hybird;

import android.content.Context;
import android.content.Intent;

import com.didi.payment.base.proxy.WebViewProxyHolder;
import com.didi.payment.base.view.webview.PayFusionWebActivity;
import com.didi.payment.base.view.webview.WebModel;
import com.didi.payment.base.web.WebViewModel;

/**
 * webcall intent
 */
public class PayWebIntent {

    private static IWebIntent mWebIntent;

    public static void startWebIntent(Context context, WebViewModel model) {
        if (mWebIntent != null) {
            WebModel webModel = new WebModel(model.title, model.url);
            context.startActivity(mWebIntent.getIntent(webModel));
        } else {
            if (WebViewProxyHolder.getProxy() != null) {
                WebViewProxyHolder.getProxy().callWebActivity(model);
            } else {
                Intent intent = new Intent(context, PayFusionWebActivity.class);
                WebModel webModel = new WebModel(model.title, model.url);
                intent.putExtra("WEB_MODEL", webModel);
                context.startActivity(intent);
            }
        }
    }

    public static void setWebIntent(IWebIntent intent) {
        mWebIntent = intent;
    }
}
