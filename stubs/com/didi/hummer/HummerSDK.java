/*
 * Stand-in for the Hummer SDK entry: holds the application context.
 */
package com.didi.hummer;

import android.content.Context;

public class HummerSDK {

    public static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
