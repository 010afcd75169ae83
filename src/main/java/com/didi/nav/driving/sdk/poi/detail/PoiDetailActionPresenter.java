/*
 * Presenter that connects the four buttons of a PoiDetailActionView to an IPoiActionAbility. Each
 * click first checks login for its own scene and opens the login page when the user is logged out.
 * It holds the POI currently shown and its parent, both set by show; hide clears the POI. The
 * collect icon is re-read from the ability on show and on onResume. Collect toggles the icon
 * immediately and later confirms or reverts it from the callback, ignoring answers for a POI no
 * longer shown. A collect tap made while logged out is replayed on the next onResume once login
 * has succeeded.
 */
package com.didi.nav.driving.sdk.poi.detail;

import android.content.Context;
import android.view.View;

import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.LoginScene;
import com.didi.nav.driving.sdk.model.PoiInfo;
import com.didi.nav.driving.sdk.util.SelfDrivingOmega;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.sdk.map.web.components.MapWebPanelPresenter;

public class PoiDetailActionPresenter {
    private static final String TAG = "PoiDetailActionPresenter";

    private PoiDetailActionView mPoiActionView;
    /**
     * Supplies collect, navigation and route actions. When it is null, init attaches no listeners
     * and every action method does nothing.
     */
    private IPoiActionAbility mAbility;
    private volatile PoiInfo mPoiInfo;
    private volatile PoiInfo mParentPoiInfo;
    /**
     * Set only by a collect tap while logged out. onResume clears it only after a successful
     * replay, so it survives resumes where the user is still logged out.
     */
    private boolean doCollectLogin = false;

    private MapWebPanelPresenter mWebPanelPresenter;
    private View.OnClickListener shareClick;

    public PoiDetailActionPresenter(MapWebPanelPresenter webPanelPresenter,
                                    PoiDetailActionView poiActionView, IPoiActionAbility ability) {
        mPoiActionView = poiActionView;
        mAbility = ability;
        mWebPanelPresenter = webPanelPresenter;
        init();
    }

    /**
     * Without a view or an ability, no listener is attached, so the buttons stay inert for the
     * life of this presenter.
     */
    private void init() {
        if (mPoiActionView == null || mAbility == null) {
            return;
        }

        mPoiActionView.setOnNaviClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_NAVI)) {
                    doNavi();
                } else {
                    SelfDrivingProvider.getBaseProvider().gotoLoginPage(true);
                }
            }
        });
        mPoiActionView.setOnRouteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_ROUTE_SELECT)) {
                    doRoute();
                } else {
                    SelfDrivingProvider.getBaseProvider().gotoLoginPage(true);
                }
            }
        });
        mPoiActionView.setOnCollectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_POI_COLLECT)) {
                    doCollect();
                } else {
                    SelfDrivingProvider.getBaseProvider().gotoLoginPage(true);
                    // Remembers the tap so onResume can finish the collect after the user returns
                    // from the login page.
                    doCollectLogin = true;
                }
            }
        });

        mPoiActionView.setOnShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_SHARE)) {
                    doShare();
                } else {
                    SelfDrivingProvider.getBaseProvider().gotoLoginPage(true);
                }
            }
        });
    }

    /**
     * Throttled by isFastClick. The share itself is delegated to the web panel by sending message
     * 106 with no payload over its fusion bridge, followed by a tracking call.
     */
    private void doShare() {
        if (UtilsFunction.isFastClick()) {
            MR2Log.i(TAG, "doShare fail isFastClick");
            return;
        }

        // 通知H5做分享操作
        mWebPanelPresenter.getFusionBridge().sendMessageToH5(106, null);
        SelfDrivingOmega.trackPoiDetailShareCK();
    }

    /**
     * After replacing the POI, the view is shown and the collect icon is synced to the new point.
     */
    public void show(LatLng latlng, String address) {
        // A point built from a coordinate has no parent, so any earlier parent is cleared.
        mPoiInfo = PoiInfo.build(latlng, address);
        mParentPoiInfo = null;
        if (mPoiActionView != null) {
            mPoiActionView.show();
        }
        refreshCollectState();
    }

    /**
     * The parent POI is passed along unchanged to startNavi and startRoute, where only its
     * rpcPoi.base_info is used.
     */
    public void show(PoiInfo poiInfo, PoiInfo parentPoiInfo) {
        mPoiInfo = poiInfo;
        mParentPoiInfo = parentPoiInfo;
        if (mPoiActionView != null) {
            mPoiActionView.show();
        }
        refreshCollectState();
    }

    /**
     * Clearing mPoiInfo makes refreshCollectState and doCollect return early, and makes pending
     * collect callbacks take their ignored branch until the next show.
     */
    public void hide() {
        mPoiInfo = null;
        if (mPoiActionView != null) {
            mPoiActionView.hide();
        }
    }

    /**
     * Reflects only the container's own visibility, not whether any individual button is shown.
     */
    public boolean isVisible() {
        return mPoiActionView != null && mPoiActionView.getVisibility() == View.VISIBLE;
    }

    public PoiInfo getPoiInfo() {
        return mPoiInfo;
    }

    /**
     * The replay runs before the refresh, so the final refresh reads the state after the replayed
     * request has been issued.
     */
    public void onResume() {
        if (doCollectLogin) {
            if (SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_POI_COLLECT)) {
                doCollect();
                doCollectLogin = false;
            }
        }

        refreshCollectState();
    }

    /**
     * The violate-parking tracking runs only when a POI is shown and the ability reports true. Its
     * last argument is true here and false in doRoute, which separates navigation clicks from
     * route clicks.
     */
    private void doNavi() {
        if (mAbility != null) {
            mAbility.startNavi(mPoiInfo, mParentPoiInfo);

            if (null != mPoiInfo) {
                if (mAbility.isViolateParking()) {
                    SelfDrivingOmega.trackMapWeiTingDestnpCk(mPoiInfo.id, mPoiInfo.latitude, mPoiInfo.longitude, true);
                }
            }
        }
    }

    /**
     * Route-plan tracking fires on every call after startRoute, even if startRoute returned early,
     * for example after its service-area toast.
     */
    private void doRoute() {
        if (mAbility != null) {
            mAbility.startRoute(mPoiInfo, mParentPoiInfo);
            SelfDrivingOmega.trackPoiDetailRoutePlanCK();

            if (null != mPoiInfo) {
                if (mAbility.isViolateParking()) {
                    SelfDrivingOmega.trackMapWeiTingDestnpCk(mPoiInfo.id, mPoiInfo.latitude, mPoiInfo.longitude, false);
                }
            }

        }
    }

    /**
     * 收藏poi点
     */
    private void doCollect() {
        if (UtilsFunction.isFastClick()) {
            MR2Log.i(TAG, "doCollect fail isFastClick");
            return;
        }
        final PoiInfo requestPoiInfo;
        final boolean requestCollected;

        // This snapshot fixes the POI at click time, so the request and its tracking stay tied to
        // it even if show replaces mPoiInfo before the answer arrives.
        requestPoiInfo = mPoiInfo;
        if (mPoiActionView == null || mAbility == null || requestPoiInfo == null) {
            return;
        }

        // The request is the inverse of the icon's selected state, and the icon is flipped at
        // once. For example, a selected (collected) icon sends collect=false and shows as
        // unselected immediately.
        requestCollected = (!mPoiActionView.isPoiCollected());
        mPoiActionView.setPoiCollected(requestCollected);

        mAbility.requestPoiCollect(requestPoiInfo, requestCollected, new IRequestPoiCollectCallback() {

            @Override
            public void onSuccess(PoiInfo poiInfo) {
                // The icon is set from the ability's stored state rather than from
                // requestCollected, so it ends up matching what the ability reports.
                boolean collected = mAbility.checkPoiCollected(poiInfo);
                String logMsg = "poiid=" + poiInfo.id + " request" + requestCollected + " collected=" + collected;
                // A response for a POI other than the one currently shown is ignored, so a late
                // answer cannot overwrite the card after it was reused for another POI or hidden.
                PoiInfo currentPoiInfo = mPoiInfo;
                if (currentPoiInfo != null && currentPoiInfo.equalsId(poiInfo)) {
                    SelfDrivingOmega.trackPoiDetailCollectionCK(requestPoiInfo.id,requestCollected ? 1 : 0);


                    MR2Log.i(TAG, "doCollect onSuccess " + logMsg);
                    // The shown POI is replaced by the instance returned with the response.
                    mPoiInfo = poiInfo;
                    mPoiActionView.setPoiCollected(collected);
                } else {
                    MR2Log.i(TAG, "doCollect onSuccess ignored " + logMsg);
                }
            }

            @Override
            public void onFail(PoiInfo poiInfo, int errno, String errmsg) {
                // Re-reading the stored state undoes the optimistic toggle when the request fails.
                boolean collected = mAbility.checkPoiCollected(poiInfo);
                String logMsg = "poiid=" + poiInfo.id + " request" + requestCollected + " collected=" + collected
                        + " errCode=" + errno + " errInfo=" + errmsg;
                PoiInfo currentPoiInfo = mPoiInfo;
                if (currentPoiInfo != null && currentPoiInfo.equalsId(poiInfo)) {
                    MR2Log.i(TAG, "doCollect onFail " + logMsg);
                    mPoiActionView.setPoiCollected(collected);

                    Context context = mPoiActionView.getContext();
                    // Picks the toast: a failed collect with errno 14 uses the limit message, any
                    // other failed collect uses the generic collect-failure message, and a failed
                    // uncollect uses the uncollect-failure message.
                    if (requestCollected) {
                        // 收藏失败
                        if (errno == 14) {
                            SelfDrivingProvider.getToastProvider().showShortWarningToast(context.getString(R.string.selfdriving_widget_poicard_collect_fail_limit));
                        } else {
                            SelfDrivingProvider.getToastProvider().showShortWarningToast(context.getString(R.string.selfdriving_widget_poicard_collect_fail));
                        }
                    } else {
                        // 去除收藏失败
                        SelfDrivingProvider.getToastProvider().showShortWarningToast(context.getString(R.string.selfdriving_widget_poicard_uncollect_fail));
                    }
                } else {
                    MR2Log.i(TAG, "doCollect onFail ignored " + logMsg);
                }
            }
        });
    }

    /**
     * Syncs the collect icon with the ability's stored state for the current POI. It does nothing
     * while no POI is shown.
     */
    private void refreshCollectState() {
        if (mPoiActionView == null || mAbility == null || mPoiInfo == null) {
            return;
        }
        mPoiActionView.setPoiCollected(mAbility.checkPoiCollected(mPoiInfo));
    }

    public void showShare(boolean showShare) {
        if (mPoiActionView != null) {
            mPoiActionView.showShare(showShare);
        }
    }

    public void showCollect(boolean showCollect) {
        if (mPoiActionView != null) {
            mPoiActionView.showCollect(showCollect);
        }
    }

    /**
     * Actions the presenter delegates. In this presenter, isViolateParking only decides whether
     * extra tracking is sent after navigation or route clicks.
     */
    public interface IPoiActionAbility {
        void requestPoiCollect(PoiInfo poiInfo, boolean collect, IRequestPoiCollectCallback callbak);

        boolean checkPoiCollected(PoiInfo Poiinfo);

        void startNavi(PoiInfo targetPoiInfo, PoiInfo parentPoiInfo);

        void startRoute(PoiInfo targetPoiInfo, PoiInfo parentPoiInfo);

        boolean isViolateParking();


    }

    /**
     * Result of a collect or uncollect request. Both methods receive a POI whose id the presenter
     * compares with the one currently shown.
     */
    public interface IRequestPoiCollectCallback {
        void onSuccess(PoiInfo poiInfo);

        void onFail(PoiInfo poiInfo, int errno, String errmsg);
    }
}
