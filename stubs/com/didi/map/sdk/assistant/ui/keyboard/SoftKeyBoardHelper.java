/*
 * Stand-in for the voice assistant SDK's soft keyboard watcher (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.ui.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells the keyboard apart by the window's visible height: when it shrinks by more than a fifth of
 * the root view the keyboard is open, when it grows back it is closed.
 */
public class SoftKeyBoardHelper implements ISoftKeyBoardHelper {
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private int lastVisibleHeight;

    @Override
    public void attachSoftInput(final View view, final OnSoftKeyBoardChangeListener listener) {
        if (view == null || listener == null) {
            return;
        }
        detachSoftInput(view);
        final View root = view.getRootView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();
                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = visibleHeight;
                    return;
                }
                int threshold = root.getHeight() / 5;
                if (lastVisibleHeight - visibleHeight > threshold) {
                    listener.keyBoardShow(visibleHeight);
                    lastVisibleHeight = visibleHeight;
                } else if (visibleHeight - lastVisibleHeight > threshold) {
                    listener.keyBoardHide(visibleHeight);
                    lastVisibleHeight = visibleHeight;
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void detachSoftInput(View view) {
        if (view != null && layoutListener != null) {
            view.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = null;
        lastVisibleHeight = 0;
    }
}
