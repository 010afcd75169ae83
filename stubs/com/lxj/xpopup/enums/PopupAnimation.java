/*
 * Stand-in for the XPopup library (JitPack only, not on Maven Central): popup animations.
 */
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation,
    ScaleAlphaFromCenter,
    TranslateFromBottom
}
