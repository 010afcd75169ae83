/*
 * Inflates a bar with four buttons (collect, share, navigation and route) into this FrameLayout
 * and exposes their click listeners to a presenter. The collected state lives only in the collect
 * button's selected flag. The share button is hidden for any app type other than passenger, both
 * at construction and whenever showShare runs. Each time showShare or showCollect changes a
 * visibility, the navigation and route buttons are re-laid out for whether any side button
 * remains.
 */
package com.didi.nav.driving.sdk.poi.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.base.spi.AppType;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.sdk.map.web.utils.SelfDisplayUtils;

/**
 * 收藏
 * 分享
 * 导航
 * 选路
 */
public class PoiDetailActionView extends FrameLayout {
    /**
     * Its selected state is the only store of the collected flag, read by isPoiCollected and
     * written by setPoiCollected.
     */
    private View mBtnCollect;
    private TextView mBtnNavi;
    private TextView mBtnRoute;
    private View mBtnShare;

    public PoiDetailActionView(Context context) {
        this(context, null);
    }

    public PoiDetailActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoiDetailActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout directly, so the findViewById calls
        // search the inflated children.
        View root = inflate(getContext(), R.layout.selfdriving_widget_poiaction, this);
        mBtnCollect = root.findViewById(R.id.selfdriving_widget_poiaction_collect);
        mBtnShare = root.findViewById(R.id.selfdriving_widget_poiaction_share);
        mBtnNavi = (TextView) root.findViewById(R.id.selfdriving_widget_poiaction_navi);
        mBtnRoute = (TextView) root.findViewById(R.id.selfdriving_widget_poiaction_route);
        // 司机端不显示分享控件
        if (!isPassenger())
            mBtnShare.setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Returns early when the current visibility already matches the request. For a non-passenger
     * app, showShare(true) finds the button GONE, still sets it GONE, and re-runs the layout
     * adjustment.
     */
    public void showShare(boolean showShare) {
        if (mBtnShare != null) {
            if ((mBtnShare.getVisibility() == VISIBLE) == showShare) return;
            mBtnShare.setVisibility(showShare && isPassenger() ? VISIBLE : GONE);
            adjustNavAndRouteButtonLayout();
        }
    }

    private boolean isPassenger() {
        return SelfDrivingProvider.getBaseProvider().getAppType() == AppType.PASSENGER;
    }

    /**
     * Same early return as showShare, but with no app-type check, so collect can be shown in any
     * app.
     */
    public void showCollect(boolean showCollect) {
        if (mBtnCollect != null) {
            if ((mBtnCollect.getVisibility() == VISIBLE) == showCollect) return;
            mBtnCollect.setVisibility(showCollect ? VISIBLE : GONE);
            adjustNavAndRouteButtonLayout();
        }
    }

    /**
     * The casts require navigation and route to sit inside a LinearLayout. When both collect and
     * share are GONE, the two buttons share the width with weight 1 each. Otherwise navigation
     * gets a fixed 76dp converted by dip2px, and route fills the rest with MATCH_PARENT.
     */
    private void adjustNavAndRouteButtonLayout() {
        if (mBtnCollect == null || mBtnShare == null) {
            return;
        }

        if (mBtnCollect.getVisibility() == GONE
                && mBtnShare.getVisibility() == GONE) {
            LinearLayout.LayoutParams lpNavi = (LinearLayout.LayoutParams) mBtnNavi.getLayoutParams();
            lpNavi.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lpNavi.weight = 1;
            LinearLayout.LayoutParams lpRoute = (LinearLayout.LayoutParams) mBtnRoute.getLayoutParams();
            lpRoute.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lpRoute.weight = 1;
            requestLayout();
        } else {
            LinearLayout.LayoutParams lpNavi = (LinearLayout.LayoutParams) mBtnNavi.getLayoutParams();
            lpNavi.width = SelfDisplayUtils.dip2px(getContext(), 76);
            lpNavi.weight = 0;
            LinearLayout.LayoutParams lpRoute = (LinearLayout.LayoutParams) mBtnRoute.getLayoutParams();
            lpRoute.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lpRoute.weight = 0;
            requestLayout();
        }
    }

    public boolean isPoiCollected() {
        return mBtnCollect.isSelected();
    }

    /**
     * Only changes the icon. The presenter flips it before a request finishes and corrects it
     * afterwards from the ability's stored state.
     */
    public void setPoiCollected(boolean collected) {
        mBtnCollect.setSelected(collected);
    }

    public void setOnCollectClickListener(OnClickListener l) {
        mBtnCollect.setOnClickListener(l);
    }

    public void setOnShareClickListener(OnClickListener l) {
        mBtnShare.setOnClickListener(l);
    }

    public void setOnNaviClickListener(OnClickListener l) {
        mBtnNavi.setOnClickListener(l);
    }

    public void setOnRouteClickListener(OnClickListener l) {
        mBtnRoute.setOnClickListener(l);
    }
}
