/*
 * Stand-in for the status-bar library's interface: dark or light status bar icons for a page.
 */
package com.weldavel.statusbar.listener;

import android.content.Context;

public interface StatusBar {
    void fitDark(Context context);

    void fitLight(Context context);
}
