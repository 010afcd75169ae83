/*
 * Stand-in for the Hummer engine's base of a native view component: holds the page context, the
 * JS object it was made for and the Android view that createViewInstance makes; no layout engine.
 */
package com.didi.hummer.render.component.view;

import android.content.Context;
import android.view.View;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;

public abstract class HMBase<T extends View> {

    protected final HummerContext mHummerContext;
    private final JSValue mJSValue;
    private final String mViewId;
    private final T mView;

    public HMBase(HummerContext context, JSValue jsValue, String viewId) {
        mHummerContext = context;
        mJSValue = jsValue;
        mViewId = viewId;
        mView = createViewInstance(context.getContext());
    }

    protected abstract T createViewInstance(Context context);

    public T getView() {
        return mView;
    }

    public JSValue getJSValue() {
        return mJSValue;
    }

    public String getViewID() {
        return mViewId;
    }
}
