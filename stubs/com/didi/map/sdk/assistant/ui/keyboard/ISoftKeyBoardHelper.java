/*
 * Stand-in for the voice assistant SDK's soft keyboard watcher (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.ui.keyboard;

import android.view.View;

/** Watches a view's window for the soft keyboard. */
public interface ISoftKeyBoardHelper {
    void attachSoftInput(View view, OnSoftKeyBoardChangeListener listener);

    void detachSoftInput(View view);
}
