/*
 * Stand-in for the map SDK's full-screen status bar helper: the platform status bar height.
 */
package com.didi.map.sdk.fullscreen;

import android.content.Context;

public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
