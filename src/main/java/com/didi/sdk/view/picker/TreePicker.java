/*
 * Builds a picker from the picker_free layout, putting the inherited picker layout in its middle
 * frame and optional head and bottom views in top and bottom frames.
 */
package com.didi.sdk.view.picker;

import android.view.View;
import android.widget.FrameLayout;

import com.didi.sdk.base.privatelib.R;

public class TreePicker<T extends IPickerData> extends PickerBaseTree<T> {

    private View mHeadView;
    private View mBottomView;
    private FrameLayout mTopContainer;
    private FrameLayout mBottomContainer;

    @Override
    protected int getLayout() {
        return R.layout.picker_free;
    }

    @Override
    protected void initView() {
        // Runs first, as the lines below read mRootView and mPickerLayout.
        super.initView();
        mTopContainer = (FrameLayout) mRootView.findViewById(R.id.time_picker_top);
        mBottomContainer = (FrameLayout) mRootView.findViewById(R.id.time_picker_bottom);
        if (mHeadView != null) {
            mTopContainer.addView(mHeadView);
        }
        if (mBottomView != null) {
            mBottomContainer.addView(mBottomView);
        }
        FrameLayout frameLayout = (FrameLayout) mRootView.findViewById(R.id.time_picker);
        frameLayout.addView(mPickerLayout);
    }

    /**
     * Has effect only if called before initView, the one place this view is attached.
     */
    public void setHeadView(View headView) {
        mHeadView = headView;
    }

    public void setBottomView(View view) {
        mBottomView = view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the head and bottom views lets a later initView add them again, since Android
        // refuses to add a view that still has a parent.
        mTopContainer.removeAllViews();
        mBottomContainer.removeAllViews();
    }
}
