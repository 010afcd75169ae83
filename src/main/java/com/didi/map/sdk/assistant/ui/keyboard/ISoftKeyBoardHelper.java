package com.didi.map.sdk.assistant.ui.keyboard;

import android.view.View;

/** Watches a view's window for the soft keyboard. */
public interface ISoftKeyBoardHelper {
    void attachSoftInput(View view, OnSoftKeyBoardChangeListener listener);

    void detachSoftInput(View view);
}
