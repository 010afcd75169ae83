package com.didi.thanos.weex.extend.module;

import android.content.Context;

import com.taobao.weex.common.WXModule;

/**
 * Base of the Thanos modules.
 */
public abstract class ThanosModule extends WXModule {

    /** The page's context (its activity when the page fills one). */
    protected Context getContext() {
        // Null while the module is not bound to an engine instance.
        return mWXSDKInstance == null ? null : mWXSDKInstance.getContext();
    }
}
