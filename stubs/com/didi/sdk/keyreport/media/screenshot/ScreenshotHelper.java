/*
 * Stand-in for the report SDK's screenshot helper (its package is outside the sources): tells
 * whether a report carries a map screenshot, i.e. the item asks for one and the file is there.
 */
package com.didi.sdk.keyreport.media.screenshot;

import android.text.TextUtils;

import com.didi.sdk.keyreport.unity.ReportItem;

import java.io.File;

public final class ScreenshotHelper {
    private ScreenshotHelper() {
    }

    public static boolean hasScreenShot(ReportItem report, String screenShotImagePath) {
        if (report == null || TextUtils.isEmpty(screenShotImagePath)) {
            return false;
        }
        boolean wanted = report.showInfo == null || !"0".equals(report.showInfo.screen_shot_type);
        return wanted && new File(screenShotImagePath).isFile();
    }
}
