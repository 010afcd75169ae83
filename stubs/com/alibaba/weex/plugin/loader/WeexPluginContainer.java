/* Stand-in for the Weex plug-in loader: plug-ins come from build-time generated tables, and this build has none. */
package com.alibaba.weex.plugin.loader;

import android.content.Context;

public final class WeexPluginContainer {
    private WeexPluginContainer() {
    }

    public static void loadAll(Context context) {
    }
}
