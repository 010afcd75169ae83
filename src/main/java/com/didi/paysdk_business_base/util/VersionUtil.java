/*
 * Compares dot-separated numeric version strings part by part and returns -1, 0 or 1. Trailing
 * zero parts count as equal, so "1.2" and "1.2.0" compare as 0.
 */
package com.didi.paysdk_business_base.util;

import android.text.TextUtils;

public class VersionUtil {


    /**
     * Empty or null strings sort before any non-empty version. Any part that fails
     * Integer.parseInt is caught, and the method then returns 0, treating the versions as equal.
     */
    public static int compareVersion(String version1, String version2) {
        if (TextUtils.isEmpty(version1) && TextUtils.isEmpty(version2)) {
            return 0;
        } else if (TextUtils.isEmpty(version1)) {
            return -1;
        } else if (TextUtils.isEmpty(version2)) {
            return 1;
        }
        if (version1.equals(version2)) {
            return 0;
        }

        try {
            String[] versionArray1 = version1.split("\\.");
            String[] versionArray2 = version2.split("\\.");

            int difference = 0;
            int pos = 0;
            int minLength = Math.min(versionArray1.length, versionArray2.length);

            // Stops at the first differing part of the common prefix. For "1.10" vs "1.9", 10 - 9
            // = 1, so the result is 1.
            while (pos < minLength) {

                difference = Integer.parseInt(versionArray1[pos]) - Integer.parseInt(versionArray2[pos]);

                if (difference != 0) {
                    break;
                }

                pos++;
            }

            if (difference == 0) {
                for (int i = pos; i < versionArray1.length; i++) {
                    if (Integer.parseInt(versionArray1[i]) > 0) {
                        return 1;
                    }
                }
                for (int i = pos; i < versionArray2.length; i++) {
                    if (Integer.parseInt(versionArray2[i]) > 0) {
                        return -1;
                    }
                }
                return 0;
            }
            return difference > 0 ? 1 : -1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
