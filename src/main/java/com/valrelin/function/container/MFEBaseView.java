/*
 * Base view that reports attach, window-visibility changes and detach to RavenSdk under the
 * subclass's getRavenId, tagging each event with the concrete class name as pn. onAttachedToWindow
 * stores a timestamp, and onDetachedFromWindow sends the time since then in milliseconds as pd,
 * discarding negative values or values above two hours. An empty or null id skips every event.
 */
package com.valrelin.function.container;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

public abstract class MFEBaseView extends View {

    private long mLastViewAttach = 0;
    /**
     * Shared by all events and cleared on each getAttrs call, so the pd added at detach does not
     * linger.
     */
    private Map<String, Object> map = new HashMap<>();

    public MFEBaseView(Context context) {
        super(context);
    }

    public MFEBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MFEBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MFEBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mLastViewAttach = System.currentTimeMillis();
        if (!TextUtils.isEmpty(getRavenId())) {
            RavenSdk.getInstance().trackEvent(getRavenId(), "RavenAttachedToWindow", getAttrs());
        }

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (!TextUtils.isEmpty(getRavenId())) {
            // The visibility code is part of the event name, for example
            // "RavenVisibilityChanged:0" for View.VISIBLE or ":8" for GONE.
            RavenSdk.getInstance().trackEvent(getRavenId(), "RavenVisibilityChanged" + ":" + visibility, getAttrs());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Attached at 5,000 ms and detached at 35,000 ms gives pd 30000; a detach with no recorded
        // attach subtracts from 0 and is capped to 0.
        long pageDuration = System.currentTimeMillis() - mLastViewAttach;
        // durations over two hours or negative are discarded
        if (pageDuration > 7200000L || pageDuration < 0) {
            pageDuration = 0;
        }
        if (!TextUtils.isEmpty(getRavenId())) {
            Map<String, Object> attrs = getAttrs();
            attrs.put("pd", pageDuration);
            RavenSdk.getInstance().trackEvent(getRavenId(), "RavenDetachedFromWindow", attrs);
        }
    }

    private Map<String, Object> getAttrs() {
        map.clear();
        map.put("pn", this.getClass().getName());
        return map;
    }

    abstract public String getRavenId();
}
