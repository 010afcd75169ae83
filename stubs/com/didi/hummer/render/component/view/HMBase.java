/*
 * Stand-in for the Hummer engine's base of a native view component: holds the page context, the
 * JS object it was made for and the Android view that createViewInstance makes; its Yoga node keeps
 * the style's sizes (no layout engine); a "tap" listener is the view's click.
 */
package com.didi.hummer.render.component.view;

import android.content.Context;
import android.view.View;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.facebook.yoga.YogaNode;

import java.util.Map;

public abstract class HMBase<T extends View> {

    protected final HummerContext mHummerContext;
    private final JSValue mJSValue;
    private final String mViewId;
    private final T mView;
    private final YogaNode mYogaNode = new YogaNode();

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

    public Context getContext() {
        return mHummerContext.getContext();
    }

    public YogaNode getYogaNode() {
        return mYogaNode;
    }

    /** The page's listener of an event; "tap" is the view's click. */
    public void addEventListener(String event, final JSCallback callback) {
        // Only "tap" is wired here and other events are dropped, unlike Hummer, which also
        // dispatches events such as longPress, swipe and pan.
        if ("tap".equals(event) && mView != null) {
            mView.setOnClickListener(v -> {
                if (callback != null) {
                    callback.call(event);
                }
            });
        }
    }

    /** The page's style: the sizes (numbers) go to the Yoga node. */
    public void setStyle(Map style) {
        if (style == null) {
            return;
        }
        mYogaNode.setWidth(number(style.get("width"), mYogaNode.getLayoutWidth()));
        mYogaNode.setHeight(number(style.get("height"), mYogaNode.getLayoutHeight()));
        mYogaNode.setMinWidth(number(style.get("minWidth"), mYogaNode.getMinWidth().value));
        mYogaNode.setMinHeight(number(style.get("minHeight"), mYogaNode.getMinHeight().value));
        mYogaNode.setMaxWidth(number(style.get("maxWidth"), mYogaNode.getMaxWidth().value));
        mYogaNode.setMaxHeight(number(style.get("maxHeight"), mYogaNode.getMaxHeight().value));
    }

    private static float number(Object value, float otherwise) {
        return value instanceof Number ? ((Number) value).floatValue() : otherwise;
    }

    /** Called when the page drops the component. */
    public void onDestroy() {
    }
}
