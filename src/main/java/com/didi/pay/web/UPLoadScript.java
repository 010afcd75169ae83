/*
 * Exposed to Hummer JavaScript as the component "UPLoadScript", this class has one static
 * loadScript method. It loads the given string as HTML into a new WebView with JavaScript enabled.
 * The context is the last pay context, or the Hummer application context when there is none.
 */
package com.didi.pay.web;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.didi.hummer.HummerSDK;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.pay.channel.UPPayMethods;

@Component("UPLoadScript")
public class UPLoadScript {
    public static Context getContext() {
        Context lastContext = UPPayMethods.getLastContext();
        // Prefers the context saved by UPPayMethods and falls back to HummerSDK.appContext.
        return lastContext != null ? lastContext : HummerSDK.appContext;
    }

    @JsMethod("loadScript")
    public static void loadScript(String js) {
        Context context = getContext();
        // With no context or an empty script, nothing is loaded.
        if (context != null && !TextUtils.isEmpty(js)) {
            // Built from the application context and never added to a layout or stored, so the
            // WebView exists only to run the script.
            WebView webView = new WebView(context.getApplicationContext());
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadDataWithBaseURL(null,js, "text/html", "utf-8",null);
        }
    }

}
