package com.garmetro.charge.widget.divider;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Background of a divider's gap: none, the light page colour or the dark page colour. */
@Retention(RetentionPolicy.SOURCE)
@IntDef({UiMode.NONE, UiMode.LIGHT, UiMode.DARK})
public @interface UiMode {
    // Kept only at source level, where lint checks @UiMode parameters against these values.
    int NONE = 0;
    int LIGHT = 1;
    int DARK = 2;
}
