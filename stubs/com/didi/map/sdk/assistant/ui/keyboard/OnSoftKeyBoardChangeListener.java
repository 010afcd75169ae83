/*
 * Stand-in for the voice assistant SDK's soft keyboard watcher (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.ui.keyboard;

/** Told when the soft keyboard opens (with the window's visible height) or closes. */
public interface OnSoftKeyBoardChangeListener {
    void keyBoardShow(int rootViewVisibleHeight);

    void keyBoardHide(int rootViewVisibleHeight);
}
