package com.didi.map.sdk.assistant.ui.keyboard;

/** Told when the soft keyboard opens (with the window's visible height) or closes. */
public interface OnSoftKeyBoardChangeListener {
    void keyBoardShow(int rootViewVisibleHeight);

    void keyBoardHide(int rootViewVisibleHeight);
}
