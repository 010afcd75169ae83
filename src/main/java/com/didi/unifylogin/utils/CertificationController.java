package com.didi.unifylogin.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the law and certification pages.
 */
public class CertificationController {

    public static void loadLawStatus(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (RuntimeException e) {
            LoginLog.write("CertificationController", "cannot open " + url + ": " + e);
        }
    }
}
