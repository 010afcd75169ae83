/*
 * Bottom sheet that offers to keep navigating or to open the road-book page for a station. The
 * station id and distance given at construction go into the route, and the sheet's height is
 * capped at three quarters of the screen.
 */
package com.garmetro.charge.widget;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.thanos.cf.RouteUtil;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.garmetro.charge.R;
import com.garmetro.charge.config.AppConfig;
import com.garmetro.charge.nav.Entrance;

public class RoadBookGuidePopup extends BottomPopupView {
    private TextView mKeepNavTv;
    private TextView mToRoadBookTv;

    private String mFullStationId;
    private double mDistance;

    public RoadBookGuidePopup(@NonNull Context context, String fullStationId,double distance) {
        super(context);
        this.mFullStationId = fullStationId;
        this.mDistance = distance;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        mKeepNavTv = findViewById(R.id.keep_nav_tv);
        mKeepNavTv.setOnClickListener(v -> dismiss());
        mToRoadBookTv = findViewById(R.id.to_road_book_tv);
        mToRoadBookTv.setOnClickListener(v -> {
            Entrance.omegaToRoadBookClick();
            // The distance is formatted to one decimal, so 12.36 becomes "12.4", and the station
            // id is appended as given. The popup is dismissed after the jump.
            RouteUtil.jump(getContext(), AppConfig.GUIDE_BOOK + "&fullStationId=" + mFullStationId + "&distanceShow=" + String.format("%.1f", mDistance) + "&activeKey=guidance");
            dismiss();
        });
    }

    @Override
    protected int getMaxHeight() {
        // For example, a 2400 px tall screen caps the sheet at 1800 px.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .75f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_roadbook_guide_popup;
    }
}
