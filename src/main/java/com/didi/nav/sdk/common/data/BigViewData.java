/*
 * Holds content for a large view in one of two exclusive modes: a drawable, or a vector mode with
 * no drawable. Each setter switches the mode and clears the other side, so getIsVector and
 * getDrawable never both report content.
 */
package com.didi.nav.sdk.common.data;

import android.graphics.drawable.Drawable;

public class BigViewData {
    public static final String TYPE_CROSS = "TYPE_CROSS";
    public static final String TYPE_NAV_END = "TYPE_NAV_END";

    private Drawable drawable;
    private boolean isVector;
    public BigViewData(Drawable drawable) {
        setDrawable(drawable);
    }

    public BigViewData(boolean isVector) {
        // Selects vector mode whatever the argument's value, leaving the drawable null.
        setVector();
    }

    public void setDrawable(Drawable drawable) {
        isVector = false;
        this.drawable = drawable;
    }

    public void setVector() {
        isVector = true;
        drawable = null;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public boolean getIsVector() {
        return isVector;
    }

    @Override
    public String toString() {
        return "BigViewData{" +
                "drawable=" + drawable +
                ", isVector=" + isVector +
                '}';
    }
}
