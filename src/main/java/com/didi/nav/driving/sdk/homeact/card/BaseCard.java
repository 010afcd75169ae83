/*
 * Base FrameLayout for the home activity cards. Each constructor calls init, which inflates the
 * subclass layout from getContentLayoutId into this view and gives the card full-width,
 * wrap-content params with a -3dp top margin. init then converts the 13dp shadow height to pixels,
 * sets the shadow background when isNeedShadowBg allows it, and calls onCreateView last. Because
 * this runs inside the superclass constructor, subclass field initializers have not run yet, so a
 * field set in onCreateView must have no initializer of its own.
 */
package com.didi.nav.driving.sdk.homeact.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.didi.nav.driving.sdk.R;
import com.didi.nav.sdk.common.utils.UtilsFunction;

/**
 * 活动卡片基类
 */
public abstract class BaseCard extends FrameLayout {
    public static final int ACT_TYPE_PERSONAL = 1;
    public static final int ACT_TYPE_NORMAL = 2;

    public static final int ACT_TYPE_ROTATION = 3;

    /**
     * 阴影高度，13dp
     */
    private static final int DEFAULT_SHADOW_HEIGHT = 13;

    /**
     * Shadow height in pixels; card code adds it to image heights when sizing a card.
     */
    public int shadowHeight;

    /**
     * 当前卡片的位置
     */
    private int index;

    public BaseCard(Context context) {
        super(context);
        init(context);
    }

    public BaseCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(getContentLayoutId(context), this, true);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        //上边距设置为-3dp
        layoutParams.topMargin = UtilsFunction.dip(context, -3);
        setLayoutParams(layoutParams);


        shadowHeight = UtilsFunction.dip(context, DEFAULT_SHADOW_HEIGHT);


        //设置阴影背景
        setShadowBg();

        onCreateView(context);
    }

    /**
     * Called during construction, so an override must not depend on subclass fields.
     */
    protected boolean isNeedShadowBg() {
        return true;
    }

    private void setShadowBg() {
        if (isNeedShadowBg()) {
            setBackgroundResource(R.drawable.selfdriving_home_banner_card_bg);
        }
    }

    public int getShadowHeight() {
        return shadowHeight;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    protected abstract int getContentLayoutId(Context context);

    protected abstract void onCreateView(Context context);

    public void onVisibilityInScreen(boolean isVisibility){
    }
}
