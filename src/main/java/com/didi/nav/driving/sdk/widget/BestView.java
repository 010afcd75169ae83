/*
 * A container for the overview control that inflates one child view and routes that child's click
 * and visibility.
 */
package com.didi.nav.driving.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.nav.driving.sdk.R;
import com.didi.sdk.map.web.base.IBaseBizView;

/**
 * Navi 全览图<br>
 */
public class BestView extends FrameLayout implements IBaseBizView {

    private View mBestView;

    public BestView(Context context) {
        this(context, null);
    }

    public BestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View mView = inflate(getContext(), R.layout.selfdriving_widget_bestview, this);
        mBestView = mView.findViewById(R.id.selfdriving_widget_bestview);
    }


    /* ************** 方法  ************** */

    public void setOnBestViewClickListener(View.OnClickListener listener) {
        // The listener is set on the inner view, so taps on the rest of this container do not
        // reach it.
        mBestView.setOnClickListener(listener);
    }


    public void show() {
        // Visibility changes apply to the inner view only; the container keeps its own.
        mBestView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mBestView.setVisibility(View.GONE);
    }
}
