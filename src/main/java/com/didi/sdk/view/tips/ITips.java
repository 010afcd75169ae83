package com.didi.sdk.view.tips;

import android.view.View;

/**
 * A tip bubble placed by an anchor view and shown in a tips container.
 */
interface ITips {

    /**
     * The anchor is what the bubble is placed against.
     */
    void bindView(View anchor, TipsView tipsView);

    void show(int toX, int toY, int offsetX, int focuseX, int focuseY, boolean isNeedContainerMask);

    boolean isShow();

    void dismiss();
}
