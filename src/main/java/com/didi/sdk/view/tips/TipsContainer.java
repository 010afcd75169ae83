package com.didi.sdk.view.tips;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Layer over a page that holds its tip bubbles, each placed by its margins.
 */
public class TipsContainer extends FrameLayout {

    public TipsContainer(Context context) {
        super(context);
    }

    /** Takes every tip off the layer. */
    public void clear() {
        // Drops every bubble at once; a tap on any one of them calls this.
        removeAllViews();
    }
}
