/*
 * A back button container that inflates one image and exposes that image's click, visibility and
 * top margin.
 */
package com.didi.nav.driving.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.map.sdk.fullscreen.StatusBarUtils;
import com.didi.nav.driving.sdk.R;

/**
 * Nav 返回按钮<br>
 */
public class BackView extends FrameLayout {

    private ImageView mImgBack;

    public BackView(Context context) {
        this(context, null);
    }

    public BackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View mView = inflate(getContext(), R.layout.selfdriving_widget_back, this);

        mImgBack = mView.findViewById(R.id.selfdriving_widget_back);
    }


    /* ************** 方法  ************** */

    /**
     * 设置状态栏高度边距
     *
     * @param isEnable:是否需要设置
     */
    public void setStatusBarMarginEnabled(boolean isEnable) {
        // Sets the image's top margin to the status bar height or to 0; the cast requires margin
        // layout params on the image.
        if (mImgBack != null) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mImgBack.getLayoutParams();
            lp.topMargin = isEnable ? statusBarHeight : 0;
            mImgBack.setLayoutParams(lp);
        }
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        // The listener goes on the image, not on this container.
        mImgBack.setOnClickListener(listener);
    }


    /**
     * 控制 返回按钮 显示/隐藏
     */
    public void show() {
        // Show and hide change only the image; this container keeps its own visibility.
        mImgBack.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mImgBack.setVisibility(View.GONE);
    }

}
