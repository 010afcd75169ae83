/*
 * Subclass of BottomItem that adds nothing; each of its three constructors passes its arguments
 * unchanged to the matching superclass constructor.
 */
package com.garmetro.charge.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VipBottomItem extends BottomItem {
    public VipBottomItem(@NonNull Context context) {
        super(context);
    }

    public VipBottomItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public VipBottomItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
