package com.didi.unifylogin.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the law and certification pages.
 */
public class CertificationController {

    public static void loadLawStatus(Activity activity, String url) {
        // A null activity opens nothing and logs nothing.
        if (activity == null) {
            return;
        }
        // No app for the URL throws ActivityNotFoundException, a RuntimeException; it is logged
        // and the page stays.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (RuntimeException e) {
            LoginLog.write("CertificationController", "cannot open " + url + ": " + e);
        }
    }

    /**
     * The four-element (name, ID, bank card, phone) real-name check runs in an outside
     * certification service that this build does not have: nothing is opened.
     */
    public static void checkFourElements(Activity activity, String cell, boolean isEncrypted) {
        LoginLog.write("CertificationController", "no certification service for the four-element check");
    }

    /** Whether a four-element check came back passed; without the service none does. */
    public static boolean isAlreadyCheck() {
        return false;
    }
}
