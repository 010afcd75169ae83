/*
 * Stand-in for the IM SDK's message long-press popup (copy, delete, ...): the message rows here
 * have no long-press menu, so there is none to close with the page.
 */
package com.didi.beatles.im.views.popup;

public final class IMMessageOperatePopup {

    private IMMessageOperatePopup() {
    }

    public static void onDestory() {
    }
}
