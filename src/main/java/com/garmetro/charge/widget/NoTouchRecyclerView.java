package com.garmetro.charge.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that only shows its items: it takes no touches, so taps and drags go to the view around
 * it.
 */
public class NoTouchRecyclerView extends RecyclerView {

    public NoTouchRecyclerView(Context context) {
        this(context, null);
    }

    public NoTouchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Never takes a gesture away from its items.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Touches the list does not consume go back to the parent, so the list itself neither
        // scrolls nor reacts to drags.
        return false;
    }
}
