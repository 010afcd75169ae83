/*
 * Stand-in for the XPopup library: a popup whose content sits at the bottom of the screen.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

public abstract class BottomPopupView extends BasePopupView {
    protected FrameLayout bottomPopupContainer;

    public BottomPopupView(Context context) {
        super(context);
        bottomPopupContainer = new FrameLayout(context);
    }

    @Override
    protected FrameLayout getContainer() {
        return bottomPopupContainer;
    }

    @Override
    protected int getContainerGravity() {
        return Gravity.BOTTOM;
    }
}
