package com.didi.nav.sdk.common.widget.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A LinearLayout that takes a skin and hands it down to its skinable children. */
public class SkinLinearLayout extends LinearLayout implements Skinable {
    /**
     * Every constructor only calls through, so the layout works from code and from XML, with or
     * without a style.
     */
    public SkinLinearLayout(Context context) {
        super(context);
    }

    public SkinLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Skins this view and every skinable view below it. */
    public void dispatchSkin(SkinProvider provider) {
        // The walk starts at this layout and goes through SkinDispatcher.
        SkinDispatcher.dispatchSkinInner(this, provider);
    }

    @Override
    public void onSkin(SkinProvider provider) {
        // the layout itself has nothing to skin; subclasses do
    }
}
