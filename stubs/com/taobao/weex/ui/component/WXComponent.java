/* Stand-in for the Weex SDK (not on Maven Central): registers modules and components and lets module methods be called as a page would; no JS engine or renderer. */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private T mHost;

    protected WXComponent(WXSDKInstance instance) {
        mInstance = instance;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    /** The component's view, made on first use. */
    protected T initComponentHostView(Context context) {
        return null;
    }

    public T getHostView() {
        if (mHost == null) {
            mHost = initComponentHostView(mInstance.getContext());
        }
        return mHost;
    }
}
