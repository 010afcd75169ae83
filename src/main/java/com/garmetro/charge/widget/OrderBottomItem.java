/*
 * A BottomItem subclass whose three constructors forward to BottomItem unchanged, so it adds no
 * behaviour of its own.
 */
package com.garmetro.charge.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OrderBottomItem extends BottomItem {
    public OrderBottomItem(@NonNull Context context) {
        super(context);
    }

    public OrderBottomItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderBottomItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
