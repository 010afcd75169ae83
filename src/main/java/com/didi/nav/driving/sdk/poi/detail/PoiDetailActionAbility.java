/*
 * Implements the presenter's action interface for a POI detail card hosted in a fragment. Collect
 * requests pass a login check and then go to CollecttionAbility, with its callback forwarded to
 * the presenter's callback. Navigation and route selection are launched through
 * EntranceNaviAbility using the host fragment, which is held weakly so this object does not keep
 * it alive. The application context is captured once at construction. The class is abstract
 * because it leaves isViolateParking to subclasses.
 */
package com.didi.nav.driving.sdk.poi.detail;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.nav.driving.sdk.BaseFragment;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.LoginScene;
import com.didi.nav.driving.sdk.entrance.CollecttionAbility;
import com.didi.nav.driving.sdk.entrance.EntranceNaviAbility;
import com.didi.nav.driving.sdk.model.PoiInfo;
import com.didi.nav.driving.sdk.util.SelfDrivingOmega;
import com.didi.nav.sdk.common.utils.DidiNaviPref;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.ui.utils.ApolloUtils;

import java.lang.ref.WeakReference;

public abstract class PoiDetailActionAbility implements PoiDetailActionPresenter.IPoiActionAbility {
    private static final String TAG = "PoiActionAbility";
    /**
     * Weakly held, so startNavi and startRoute must check get() and only log when the fragment has
     * already been collected.
     */
    private WeakReference<Fragment> mFragment;
    /**
     * Taken once from the fragment's application context and never reassigned, so if the fragment
     * had no context at construction, every startNavi call returns early.
     */
    private Context mContext;

    public PoiDetailActionAbility(Fragment fragment) {
        mContext = fragment.getContext() != null ? fragment.getContext().getApplicationContext() : null;
        mFragment = new WeakReference<>(fragment);
    }

    /**
     * Checks run in order: a null callback is only logged; a missing POI or rpcPoi is reported
     * through onFail with Integer.MIN_VALUE as errno; a logged-out user is sent to the login page
     * and the callback gets neither result. Only after all three checks pass is the real request
     * made.
     */
    @Override
    public void requestPoiCollect(final PoiInfo poiInfo, final boolean collect,
            final PoiDetailActionPresenter.IRequestPoiCollectCallback callback) {
        if (callback == null) {
            MR2Log.i(TAG, "requestPoiCollect fail callback=null");
            return;
        }
        if (poiInfo == null || poiInfo.rpcPoi == null) {
            callback.onFail(poiInfo, Integer.MIN_VALUE, "poiInfo invaild");
            return;
        }

        if (!SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_POI_COLLECT)) {
            MR2Log.e(TAG, "requestPoiCollect isLogined=false");
            SelfDrivingProvider.getBaseProvider().gotoLoginPage(true);
            return;
        }

        // Adapts CollecttionAbility's callback to the presenter's callback type, forwarding the
        // POI, errno and message unchanged.
        CollecttionAbility.requestPoiCollect(poiInfo, collect, new CollecttionAbility.IPoiCollectCallback() {

            @Override
            public void onSuccess(PoiInfo poiInfo) {
                callback.onSuccess(poiInfo);
            }

            @Override
            public void onFail(PoiInfo poiInfo, int errno, String errmsg) {
                callback.onFail(poiInfo, errno, errmsg);
            }
        });
    }

    @Override
    public boolean checkPoiCollected(PoiInfo poiinfo) {
        return CollecttionAbility.checkPoiCollected(poiinfo);
    }

    /**
     * Reads the saved last-navigation preference to pick the navigation type, which is 3 when the
     * last navigation was fast and 2 otherwise. The parent's base_info is passed only when both
     * the parent and its rpcPoi exist, and click tracking fires only when the fragment is still
     * alive.
     */
    @Override
    public void startNavi(PoiInfo targetPoiInfo, PoiInfo parentPoiInfo) {
        if (mContext == null) {
            MR2Log.i(TAG, "startNavi fail context=null");
            return;
        }

        boolean lastNaviIsFast = DidiNaviPref.getInstance(mContext).getLastNaviIsFast();
        int naviType = lastNaviIsFast ? 3 : 2;

        Fragment fragment = (mFragment != null ? mFragment.get() : null);
        if (fragment != null) {
            // Only feeds the tracking call: any host fragment that is not a BaseFragment counts as
            // the map page.
            boolean isMapPage = (!(fragment instanceof BaseFragment));
            EntranceNaviAbility.startNavi(fragment, "poi_detail", naviType, targetPoiInfo,
                    parentPoiInfo != null && parentPoiInfo.rpcPoi != null ? parentPoiInfo.rpcPoi.base_info : null,
                    "", "");
            SelfDrivingOmega.trackPoiCardStartNaviCK(isMapPage, lastNaviIsFast);
        } else {
            MR2Log.i(TAG, "startNavi fail activity&fragment=null");
        }
    }

    /**
     * Unlike startNavi, this does not need the stored context, because the warning text is read
     * from the live fragment.
     */
    @Override
    public void startRoute(PoiInfo targetPoiInfo, PoiInfo parentPoiInfo) {
        Fragment fragment = (mFragment != null ? mFragment.get() : null);
        if (fragment != null) {
            // 检测是否支持导航
            if (ApolloUtils.getAllowNaviServiceArea() && 86 != targetPoiInfo.countryId) {
                SelfDrivingProvider.getToastProvider().showShortWarningToast(fragment.getString(R.string.selfdriving_not_allow_navi_service_area));
                return;
            }

            EntranceNaviAbility.startRouteSelect(fragment, targetPoiInfo, 0, 1, "poi_detail",
                    8194,
                    parentPoiInfo != null && parentPoiInfo.rpcPoi != null ? parentPoiInfo.rpcPoi.base_info : null, "click");
        } else {
            MR2Log.i(TAG, "startRoute fail activity&fragment=null");
        }
    }
}
