/*
 * Passes global layout callbacks to a listener held only weakly, so registering this wrapper on a
 * ViewTreeObserver does not keep that listener alive. Callbacks do nothing once the listener is
 * collected or if null was given.
 */
package com.didi.map.sdk.assistant.util;

import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class NoLeakOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private WeakReference<ViewTreeObserver.OnGlobalLayoutListener> weakReference;

    public NoLeakOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (null != listener) {
            weakReference = new WeakReference<>(listener);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (null != weakReference) {
            ViewTreeObserver.OnGlobalLayoutListener listener = weakReference.get();
            if (null != listener) {
                listener.onGlobalLayout();
            }
        }
    }

}
