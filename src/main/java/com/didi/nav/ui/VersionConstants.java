/*
 * Writes a fixed version label to the log under tag V_INFO.
 */
package com.didi.nav.ui;

import com.didi.nav.sdk.common.utils.MR2Log;

public class VersionConstants {

    public static void dumpVersionInfo() {
        MR2Log.i("V_INFO", "v1:2.8.2.6800");
    }
}
