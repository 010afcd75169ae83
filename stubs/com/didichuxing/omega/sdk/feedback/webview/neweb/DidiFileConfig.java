/*
 * Stand-in for the Omega SDK's feedback web file settings: remembers the context only.
 */
package com.didichuxing.omega.sdk.feedback.webview.neweb;

import android.content.Context;

import com.didichuxing.omega.sdk.feedback.util.SwarmUtil;

public final class DidiFileConfig {

    private DidiFileConfig() {
    }

    public static void init(Context context) {
        if (SwarmUtil.getApplication() == null && context != null) {
            SwarmUtil.setApplication(context.getApplicationContext());
        }
    }
}
