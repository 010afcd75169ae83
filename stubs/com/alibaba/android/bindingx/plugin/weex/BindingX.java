/* Stand-in for the BindingX Weex plug-in (gesture/animation binding engine, not rebuilt): registers its "bindingx" module. */
package com.alibaba.android.bindingx.plugin.weex;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

public final class BindingX {
    private BindingX() {
    }

    public static void register() throws WXException {
        WXSDKEngine.registerModule("bindingx", Module.class);
    }

    /** The module pages call; binds nothing. */
    public static class Module extends WXModule {
    }
}
