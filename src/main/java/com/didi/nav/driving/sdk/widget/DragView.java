/*
 * A drag handle view that inflates its layout, toggles its own visibility and reports a shadow
 * offset through IBaseBizView.
 */
package com.didi.nav.driving.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.nav.driving.sdk.R;
import com.didi.sdk.map.web.base.IBaseBizView;

public class DragView extends FrameLayout implements IBaseBizView {

    private final int mShadowTop;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shadow offset is read once, in pixels, from a dimension resource before the layout
        // is inflated.
        mShadowTop = getResources().getDimensionPixelSize(R.dimen.selfdriving_widget_drag_shadow_top);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(getContext(), R.layout.selfdriving_widget_drag, this);
    }


    public void show() {
        // Unlike BestView, show and hide act on this whole view rather than on an inner child.
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public int getShadowTop() {
        return mShadowTop;
    }
}
