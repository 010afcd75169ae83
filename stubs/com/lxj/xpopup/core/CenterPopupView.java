/*
 * Stand-in for the XPopup library: a popup whose content sits in the middle of the screen.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class CenterPopupView extends BasePopupView {
    protected FrameLayout centerPopupContainer;

    public CenterPopupView(Context context) {
        super(context);
        centerPopupContainer = new FrameLayout(context);
    }

    @Override
    protected FrameLayout getContainer() {
        return centerPopupContainer;
    }
}
