package com.didi.beatles.im.views.bottombar.contain;

import android.content.Context;
import android.view.View;

/**
 * Base of the bottom bar's panels: a panel works on the views of the bar's root view.
 */
abstract class IMBaseBtmContain {
    protected final Context context;

    IMBaseBtmContain(View rootView) {
        // Only the context is kept; the root view itself is not held.
        this.context = rootView.getContext();
    }

    /** Drops what the panel holds on to when the bar goes away. */
    public abstract void release();
}
