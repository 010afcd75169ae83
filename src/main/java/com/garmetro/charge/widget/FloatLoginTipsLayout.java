/*
 * A LinearLayout that inflates the float login tips layout into itself when built. It keeps no
 * reference to the binding and has no methods to update it, so its content comes only from that
 * layout file.
 */
package com.garmetro.charge.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.garmetro.charge.databinding.LayoutFloatLoginTipsBinding;

public class FloatLoginTipsLayout extends LinearLayout {

    public FloatLoginTipsLayout(Context context) {
        this(context, null);
    }

    public FloatLoginTipsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatLoginTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The binding returned here is discarded. Views are attached because attachToRoot is true.
        LayoutFloatLoginTipsBinding.inflate(LayoutInflater.from(context), this, true);
    }

}
