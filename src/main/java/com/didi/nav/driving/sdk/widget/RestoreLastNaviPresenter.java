/*
 * Offers to resume an interrupted navigation through a RestoreLastNaviView card.
 * RestoreNaviManager supplies the saved end point and navigation type. Clicking the card turns the
 * end point into a PoiInfo and passes it to IRestoreLastNavAbility.startNavi, while the close
 * button dismisses the card without starting anything. Both clicks and each show are tracked
 * through SelfDrivingOmega, and dismissing through hide() clears the saved navigation.
 */
package com.didi.nav.driving.sdk.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.model.PoiInfo;
import com.didi.nav.driving.sdk.util.SelfDrivingOmega;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.ui.utils.RestoreNaviManager;

public class RestoreLastNaviPresenter {
    private static final String TAG = "RestoreLastNaviPresenter";
    /**
     * Click types reported to tracking, distinguishing a continue click from a cancel click.
     */
    private static final int CLICK_TYPE_CONTINUE_NAVI = 1;
    private static final int CLICK_TYPE_CANCEL = 2;

    /**
     * Read once in init and reused for the start call and for every tracking event.
     */
    private int naviType;

    public interface IRestoreLastNavAbility {
        String getPageId();

        void startNavi(PoiInfo endPoi, int origin, int isMockSign);
    }

    private RestoreLastNaviView mView;
    private IRestoreLastNavAbility mAbility;

    public RestoreLastNaviPresenter(RestoreLastNaviView view, Fragment fragment, IRestoreLastNavAbility ability) {
        mView = view;
        mAbility = ability;
        init(fragment);
    }

    private void init(Fragment fragment) {
        // The fragment is only checked for null; with a null view or fragment no listeners are set
        // and no name is shown.
        if (null == mView || null == fragment) {
            return;
        }

        naviType = RestoreNaviManager.getInstance().getNaviType();

        mView.setOnViewClickListener(v -> {
            // The end point is read again at click time rather than taken from the value shown in
            // init.
            NaviPoi mRestoreNaviEndPoi = RestoreNaviManager.getInstance().getNaviEndPoi();
            if (null != mRestoreNaviEndPoi) {
                PoiInfo endPoi = PoiInfo.build(new LatLng(mRestoreNaviEndPoi.point.latitude, mRestoreNaviEndPoi.point.longitude));
                endPoi.name = mRestoreNaviEndPoi.name;
                endPoi.id = mRestoreNaviEndPoi.uid;
                endPoi.countryId = 86;

                // naviType is passed as the origin, and the POI's pointSource is passed as the
                // mock flag.
                mAbility.startNavi(endPoi, naviType, mRestoreNaviEndPoi.pointSource);
            } else {
                MR2Log.i(TAG, "恢复导航终点poi = null");
            }
            // hide() runs whether or not navigation started, so the saved state is cleared after
            // any continue click.
            hide();
            SelfDrivingOmega.trackClickRestoreNaviCard(getRefer(naviType), CLICK_TYPE_CONTINUE_NAVI, mAbility.getPageId());
        });

        mView.setCloseClickListener(v -> {
            hide();
            SelfDrivingOmega.trackClickRestoreNaviCard(getRefer(naviType), CLICK_TYPE_CANCEL, mAbility.getPageId());
        });

        NaviPoi mRestoreNaviEndPoi = RestoreNaviManager.getInstance().getNaviEndPoi();
        // A missing end point shows an empty name.
        String endPoiName = null == mRestoreNaviEndPoi ? "" : mRestoreNaviEndPoi.name;

        mView.showNaviEndPoiName(endPoiName);
    }

    public void show() {
        if (null != mView) {
            mView.show();
            SelfDrivingOmega.trackShowRestoreNaviCard(getRefer(naviType), mAbility.getPageId());
        }
    }

    /**
     * Unlike onlyHideView, this also clears the saved navigation pref.
     */
    public void hide() {
        if (null != mView) {
            mView.hide();
            RestoreNaviManager.getInstance().clearNaviPref();
        }
    }

    /**
     * Hides the card but keeps the saved navigation, so it can be offered again later.
     */
    public void onlyHideView() {
        if (null != mView) {
            mView.hide();
        }
    }

    public boolean isViewVisible() {
        return null != mView && mView.getVisibility() == View.VISIBLE;
    }

    public int getViewHeight() {
        return null != mView ? mView.getHeight() : 0;
    }

    public int getTopMargin() {
        // Requires the view's layout params to be MarginLayoutParams, because of the cast.
        return null != mView ? ((ViewGroup.MarginLayoutParams) mView.getLayoutParams()).topMargin : 0;
    }

    /**
     * Maps the navigation type to the refer value used in tracking: 0 or 1 give 1, and any other
     * value, for example 2, gives 2.
     */
    private int getRefer(int naviType) {
        return naviType == 0 || naviType == 1 ? 1 : 2;
    }
}
