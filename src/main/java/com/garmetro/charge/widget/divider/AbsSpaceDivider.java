package com.garmetro.charge.widget.divider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

/** Base of the space dividers: the gap's background mode, press shadow flag and dp conversion. */
public abstract class AbsSpaceDivider extends RecyclerView.ItemDecoration {

    protected final int uiMode;
    protected final boolean pressShowOpacity;

    protected AbsSpaceDivider(@UiMode int uiMode, boolean pressShowOpacity) {
        this.uiMode = uiMode;
        this.pressShowOpacity = pressShowOpacity;
    }

    protected float dp2px(float dp) {
        // Uses system density, not the context's density. At density 3.0, 8 dp gives 24 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** The gap's colour for the mode (transparent for NONE); half-transparent black with a press shadow. */
    protected int getUiModeColor(Context context) {
        // NONE and any unknown value fall through to default.
        switch (uiMode) {
            case UiMode.LIGHT:
                return Color.parseColor("#F5F5F5");
            case UiMode.DARK:
                return Color.parseColor("#1F1F1F");
            default:
                // An alpha of 0x33 is about 20% black.
                return pressShowOpacity ? Color.parseColor("#33000000") : Color.TRANSPARENT;
        }
    }
}
