/*
 * Stand-in for the face base SDK's resource helper, reading from the app context.
 */
package com.didichuxing.dfbasesdk.utils;

import com.didichuxing.dfbasesdk.AppContextHolder;

public class ResUtils {

    public static String getString(int resId) {
        return AppContextHolder.getAppContext().getString(resId);
    }
}
