package com.didi.view.fitsys;

import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

/**
 * Window-inset fitting shared by the FitWindows layouts: the host's own fitting goes to its
 * framework implementation, and the last window insets the host received are kept so that a child
 * added later gets them too.
 */
public class FitHelper {

    /** Lets the helper reach the host's fitting: its framework one (superCall) or its own. */
    public interface FitWindowsProxy {
        boolean fitSystemWindowsProxy(Rect insets, boolean superCall);
    }

    private final View host;
    private final FitWindowsProxy proxy;
    private WindowInsets windowInsets;

    public FitHelper(View host, AttributeSet attrs, FitWindowsProxy proxy) {
        this.host = host;
        this.proxy = proxy;
    }

    public void setWindowInsets(WindowInsets insets) {
        windowInsets = insets;
    }

    public boolean fitSystemWindows(Rect insets) {
        // Passes true, so the host's framework fitting runs and not its own override.
        return proxy.fitSystemWindowsProxy(insets, true);
    }

    /** Hands the host's last window insets to a child added after they arrived. */
    public void fitInsetsChildView(View child) {
        // Before the host has received any insets this does nothing. Only direct children of the
        // host are served.
        if (windowInsets != null && child != null && child.getParent() == host) {
            // A copy is dispatched, so the insets kept here are not the object the child receives.
            // The same kept insets can then serve every later child.
            child.dispatchApplyWindowInsets(new WindowInsets(windowInsets));
        }
    }
}
