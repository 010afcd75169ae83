/*
 * Stand-in for the XPopup library: the options a popup was built with.
 */
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public boolean dismissOnTouchOutside = true;
    public boolean enableDrag = true;
    public boolean hasShadowBg = true;
    public boolean isDestroyOnDismiss;
    public boolean moveUpToKeyboard = true;
    public PopupAnimation popupAnimation;
}
