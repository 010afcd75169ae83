package com.didi.beatles.im.access.style.custom;

import com.didi.beatles.im.access.IMBusinessConfig;

/**
 * A business's custom views of the chat page: the businesses here customise none, so the page
 * uses its own title and bottom bar.
 */
public final class IMCustomViewHelper {

    private IMCustomViewHelper() {
    }

    /**
     * Both factories always return null, so callers must handle a missing custom view.
     */
    public static IMTitleCusView createIMTitleCusView(IMBusinessConfig config, IMCustomContext context) {
        return null;
    }

    public static IMMessagePageBottomBarCusView createIMMessagePageBottomCusView(IMBusinessConfig config,
            IMCustomContext context) {
        return null;
    }
}
