/*
 * Stand-in for the host SDK's immersive status bar manager: holds the listener a host sets, which
 * pages call before they build their window.
 */
package com.didi.sdk.immersive;

import android.app.Activity;

public class TransparentStatusBarManager {

    private static final TransparentStatusBarManager INSTANCE = new TransparentStatusBarManager();
    private OnStatusBarTransparentListener mListener;

    public static TransparentStatusBarManager getInstance() {
        return INSTANCE;
    }

    public OnStatusBarTransparentListener getOnStatusBarTransparentListener() {
        return mListener;
    }

    public void setOnStatusBarTransparentListener(OnStatusBarTransparentListener listener) {
        mListener = listener;
    }

    public interface OnStatusBarTransparentListener {
        void OnStartusBarTransparent(Activity activity);
    }
}
