/*
 * Abstract base for the highway facility corner cards (toll station or service area) that
 * HighSpeedServiceChargeContainer places in its two slots. It holds two flags that subclasses and
 * the container read: whether the card is focused and in front, and whether it sits in the bottom,
 * nearest slot. Subclasses implement data binding, focused or unfocused restyling, and distance
 * refresh.
 */
package com.didi.nav.ui.widget.full;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.didi.navi.core.model.NavHighwayFacility;

/**
 * 角标业务基类，包括收费站，服务区
 */
public abstract class BaseHighSpeedView extends RelativeLayout {
    private boolean mIsFront;// 是否是前置角标，即角标1，1在显示在2前面
    /**
     * Subclasses set this in setViewData. The charge card reads it in resetView to choose its
     * unfocused margins.
     */
    private boolean mIsBottomLayout = false;

    public BaseHighSpeedView(Context context) {
        this(context, null);
    }

    public BaseHighSpeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseHighSpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean ismBottomLayout() {
        return mIsBottomLayout;
    }

    public void setBottomLayout(boolean mIsBottomLayout) {
        this.mIsBottomLayout = mIsBottomLayout;
    }

    public void setIsFront(boolean mIsFront) {
        this.mIsFront = mIsFront;
    }

    public boolean isFront(){
        return mIsFront;
    }

    /**
     * 初始化展示数据，根据不同场景展示对应的业务信息
     * @param facility
     * @param isBottomLayout true 底部，属于最近的收费站或者服务区
     */
    public abstract void setViewData(NavHighwayFacility facility, boolean isBottomLayout);

    /**
     * 重制样式，主要体现在大小渲染区别
     * @param isFocused true 聚焦态
     */
    public abstract void resetView(boolean isFocused);

    /**
     * 更新剩余距离
     * @param distance 剩余距离
     */
    public abstract void updateDistance(int distance);
}
