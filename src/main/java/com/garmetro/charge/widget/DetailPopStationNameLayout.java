/*
 * A header for a station pop-up that shows an optional logo and the station name. In walk mode it
 * also shows a distance row that doubles as a navigation button. setStationData must run before
 * the walk-mode branch resizes the logo, because that branch reads the visibility that
 * setStationData has just set. setTopPaddingStyle adjusts the header's padding on its own.
 */
package com.garmetro.charge.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garmetro.charge.R;
import com.garmetro.charge.application.ChargeApplication;
import com.garmetro.charge.databinding.ModuleStationNameDistanceBinding;
import com.garmetro.charge.launch.PrivacyUtils;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.model.StationDataBean;
import com.garmetro.charge.nav.Entrance;
import com.garmetro.charge.utils.OmegaUtils;
import com.garmetro.charge.utils.StaticUtils;

import java.util.HashMap;

public class DetailPopStationNameLayout extends LinearLayout {

    private ModuleStationNameDistanceBinding moduleStationNameDistanceBinding;

    public DetailPopStationNameLayout(Context context) {
        this(context, null);
    }

    public DetailPopStationNameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailPopStationNameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        moduleStationNameDistanceBinding = ModuleStationNameDistanceBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * setPadding takes pixels, and topPaddingDP is passed without conversion. The left and right
     * edges use the 12dp dimension, and the bottom edge uses the 2dp dimension.
     */
    public void setTopPaddingStyle(int topPaddingDP) {
        moduleStationNameDistanceBinding.getRoot().setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.dp_12), topPaddingDP, getContext().getResources().getDimensionPixelSize(R.dimen.dp_12), getContext().getResources().getDimensionPixelSize(R.dimen.dp_2));
    }

    public void setStationData(final StationDataBean stationDataBean, boolean isWalkMode) {
        // Each call sets the logo visibility both ways, so a reused view does not keep a logo from
        // another station.
        if (stationDataBean.isOperator()) {
            moduleStationNameDistanceBinding.weltetorLogoIv.setVisibility(View.VISIBLE);
        } else {
            moduleStationNameDistanceBinding.weltetorLogoIv.setVisibility(View.GONE);
        }
        moduleStationNameDistanceBinding.stationNameTv.setText(stationDataBean.getStationName());

        if (isWalkMode) {
            // The resize applies only to a visible logo, which is 9.7 by 16dp with a 3dp right
            // margin, measured with the application context. Nothing restores these sizes when
            // walk mode is off.
            if (moduleStationNameDistanceBinding.weltetorLogoIv.getVisibility() == View.VISIBLE) {
                ViewGroup.MarginLayoutParams weltetorLogoIvParams = (ViewGroup.MarginLayoutParams) moduleStationNameDistanceBinding.weltetorLogoIv.getLayoutParams();
                weltetorLogoIvParams.width = StaticUtils.dip2px(ChargeApplication.getAppContext(), 9.7f);
                weltetorLogoIvParams.height = StaticUtils.dip2px(ChargeApplication.getAppContext(), 16f);
                weltetorLogoIvParams.rightMargin = StaticUtils.dip2px(ChargeApplication.getAppContext(), 3f);
                moduleStationNameDistanceBinding.weltetorLogoIv.setLayoutParams(weltetorLogoIvParams);
            }

            // setTextSize(16) is in sp.
            moduleStationNameDistanceBinding.stationNameTv.setTextSize(16);
            moduleStationNameDistanceBinding.stationDistanceLl.setVisibility(View.VISIBLE);
            moduleStationNameDistanceBinding.stationDistanceTv.setText(stationDataBean.getDistanceStr());

            // The listener is replaced on every walk-mode call and captures this stationDataBean,
            // so a click always uses the most recent station.
            moduleStationNameDistanceBinding.stationDistanceLl.setOnClickListener(v -> {
                HashMap<String, Object> omegaExtra = new HashMap<>();
                omegaExtra.put("station_id", stationDataBean.getFullStationId());
                // The tracking event fires on every click, before the authorization check, so it
                // is recorded even when the click leads to login.
                OmegaUtils.trackEvent("charge_chc_chargeapphome_feedscard_navigationbtn_ck", omegaExtra);
                if (PrivacyUtils.isAuthorization()) {
                    // The roadbook flag is false when the station has no home-page tags.
                    boolean isRoadbook4 = stationDataBean.getHomePageTags() != null && stationDataBean.getHomePageTags().isRoadbook();
                    Entrance.gotoMap(null,
                            stationDataBean.getAddress(), 0.0, 0.0, stationDataBean.getLat(), stationDataBean.getLng(),
                            isRoadbook4, stationDataBean.getFullStationId(), stationDataBean.getDistance(), "feedcard");
                } else {
                    // When not authorized, the click opens login and does not navigate.
                    LoginController.getInstance().login(getContext(), null);
                }
            });
        } else {
            // INVISIBLE keeps the row's space in the layout, unlike GONE. The earlier click
            // listener is not removed.
            moduleStationNameDistanceBinding.stationDistanceLl.setVisibility(View.INVISIBLE);
        }
    }

}
