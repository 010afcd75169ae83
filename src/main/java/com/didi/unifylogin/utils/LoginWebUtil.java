/*
 * Hands a URL to the system as a view intent, so whichever app handles it opens the page. A null
 * activity or URL does nothing.
 */
package com.didi.unifylogin.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the login SDK's web pages (help, agreements) in the browser.
 */
public class LoginWebUtil {

    public static void showWebView(Activity activity, String url, String title, String extra, boolean showTitle) {
        if (activity == null || url == null) {
            return;
        }
        // An intent that no app can handle throws ActivityNotFoundException, a RuntimeException,
        // which is logged instead of crashing the page.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (RuntimeException e) {
            LoginLog.write("LoginWebUtil", "cannot open " + url + ": " + e);
        }
    }
}
