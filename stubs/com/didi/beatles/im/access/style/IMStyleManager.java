/*
 * Stand-in for the IM SDK's style manager: the chat style of the current business (no business
 * sets one here: the default).
 */
package com.didi.beatles.im.access.style;

public final class IMStyleManager {

    public enum Style {
        DEFAULT,
        GLOBAL_PSG
    }

    private IMStyleManager() {
    }

    public static Style getCurBusinessStyle() {
        return Style.DEFAULT;
    }
}
