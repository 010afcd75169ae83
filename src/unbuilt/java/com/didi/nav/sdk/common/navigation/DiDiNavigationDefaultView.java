/*
 * Adapts the navigation view contract onto one NavFullView, which it builds in the constructor and
 * returns from getRealNavigationView; nearly every method forwards to it, and some update methods
 * stay empty. Option switches decide which buttons may ever appear. Three flags keep the show
 * state last requested for the main/side-road, bridge and pay buttons, so that after a temporary
 * hide (MJO layout, big mode, dynamic route panel, operation mode) they can be put back.
 * setPresenter must run before the calls that use navigationPresenter, because onOperationStatus,
 * showDynamicView and showRoadYawWindow read it with no null check.
 */
package com.didi.nav.sdk.common.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.didi.map.outer.map.UiSettings;
import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.assistant.SimpleDidiVoiceListener;
import com.didi.nav.sdk.common.data.BigViewData;
import com.didi.nav.sdk.common.data.BigViewProgressData;
import com.didi.nav.sdk.common.data.CachedNavigationData;
import com.didi.nav.sdk.common.data.NavEndData;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didi.nav.sdk.common.utils.NavAnimationHelper;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.common.widget.full.LogoAndScalePresenter;
import com.didi.nav.sdk.common.widget.full.NavFullView;
import com.didi.nav.sdk.common.widget.roadcondition.MapRoadConditionsHolder;
import com.didi.nav.sdk.common.widget.skin.DaySkinProvider;
import com.didi.nav.sdk.common.widget.skin.NightSkinProvider;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.TrafficCauseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK默认使用的View
 */
public class DiDiNavigationDefaultView extends DiDiNavigationBaseView {
    private static final String TAG = "DiDiNavigationDefaultView ";
    /**
     * Caches the skin applied by updateNavNightStatus: -1 until its first call, then 1 for night
     * or 2 for day. Because -1 matches neither, the first call always dispatches a skin, even when
     * it equals the one the constructor chose from Option.isNight.
     */
    private int isNight = -1;// 1表示夜晚，2表示白天
    /**
     * Keeps the isShow of the last updateMainSideStatus call, even when canShow blocked it, so
     * later restore paths can show the button again.
     */
    private boolean isMainSideShow;
    /**
     * Keeps the isShow of the last updateBridgeStatus call; like isMainSideShow it ignores
     * canShow.
     */
    private boolean isBridgeShow;
    /**
     * Keeps the isShow of the last updatePayStatus call; restore paths also require
     * Option.payBtnVisible before showing the pay button.
     */
    private boolean isPayShow;
    private NavFullView navFullView;
    private final Option option;

    public DiDiNavigationDefaultView(Context context, UiSettings uiSettings) {
        // A default Option leaves every button switch false and bigViewScale at 1.6, so the
        // report, setting, pay and speed buttons stay off and no logo/scale presenter is made.
        this(context, new Option(), uiSettings);
    }

    /**
     * 需要自定义界面时使用的扩展方法
     *
     * @param context 上下文，一般使用activity
     * @param option 一些开关配置
     * @param uiSettings 地图的UI配置，用于logo和比例尺
     */
    public DiDiNavigationDefaultView(Context context, Option option, UiSettings uiSettings) {
        super(context);
        // The initial skin, the big view scale and the status bar switch are fixed when
        // NavFullView is built; later skin changes go through dispatchSkin.
        navFullView = new NavFullView(context, null, -1,
                getSkinProvider(option.isNight),
                option.bigViewScale,
                option.isUseStatusBar);
        this.option = option;
        navFullView.setOption(option);

        LogoAndScalePresenter logoAndScalePresenter;
        // The logo and scale presenter is built only when the option asks for it, MapNavApollo
        // allows it and uiSettings is non-null; otherwise NavFullView gets no presenter.
        if (option.logoScaleVisible && MapNavApollo.isShowLogoAndScaleView() && uiSettings != null) {
            logoAndScalePresenter = new LogoAndScalePresenter(context, uiSettings);
            logoAndScalePresenter.resetScaleAndoLogoPosition(0,"init");
            navFullView.setLogoAndScalePresenter(logoAndScalePresenter);
        }
    }

    @Override
    public int getBigViewActualWidth() {
        return 0;
    }

    @Override
    public int getBigmodeBottomMargin() {
        return -1;
    }

    @Override
    public boolean isLandscapeInBigInfoView() {
        return false;
    }

    @Override
    public View getRealNavigationView() {
        return navFullView;
    }

    @Override
    public void updateEtaEda(int eta, int eda, int length) {
        // The length argument is dropped; only eta and eda reach NavFullView.
        navFullView.updateEtaEda(eta, eda);
    }

    @Override
    public void updateBigViewProgress(BigViewProgressData bigViewProgressData) {
        navFullView.updateBigViewProgress(bigViewProgressData);
    }

    @Override
    public String getETAText() {
        return navFullView.getETAText();
    }

    @Override
    public String getEDAText() {
        return navFullView.getEDAText();
    }

    @Override
    public String getFormatETAText() {
        return navFullView.getFormatETAText();
    }

    @Override
    public void updateNextRoadName(String roadName) {
        navFullView.updateNextRoadName(roadName);
    }

    @Override
    public void updateHighWayStatus(boolean isShow, int isNight) {
        navFullView.updateHighWayStatus(isShow, isNight);
    }

    @Override
    public void updateDirectionIcon(String url) {
        //默认的View没有使用
    }

    @Override
    public void updateDirectionIcon(Bitmap curArrowBitmap, Bitmap nextArrowBitmap) {
        navFullView.updateDirectionIcon(curArrowBitmap, nextArrowBitmap);
    }

    @Override
    public void updateNextDistanceView(boolean isShow, String distanceText, String distanceUnit) {
        navFullView.updateNextDistanceView(isShow, distanceText, distanceUnit);
    }

    @Override
    public void updateReportStatus(boolean isShow) {
        // With reportBtnVisible false the call is ignored in both directions, so the report button
        // keeps whatever state NavFullView gives it.
        if (!option.reportBtnVisible) {
            return;
        }
        navFullView.updateReportStatus(isShow, 0);
    }

    @Override
    public void updateQuickSettingStatus(boolean isShow) {
        // Same gate as updateReportStatus, keyed on settingBtnVisible; onOperationStatus also goes
        // through this method, so it obeys the same switch.
        if (!option.settingBtnVisible) {
            return;
        }
        navFullView.updateQuickSettingStatus(isShow, 0);
    }

    @Override
    public void updateBridgeStatus(boolean isShow, int isNight, boolean canShow) {
        // The flag takes isShow before canShow is checked. With isShow=true and canShow=false the
        // button is hidden now, but isBridgeShow stays true, so updateMJOVisibilityView(false) or
        // onOperationStatus later shows it again.
        isBridgeShow = isShow;
        if (isShow && canShow) {
            navFullView.updateBridgeStatus(true, isNight);
        } else {
            navFullView.updateBridgeStatus(false, isNight);
        }
    }

    @Override
    public boolean isBridgeVisable() {
        // Reads the visibility NavFullView reports, not isBridgeShow; the two differ whenever
        // canShow blocked a show.
        if (navFullView != null) {
            return navFullView.isNavBridgeBtnVisable();
        }
        return false;
    }

    @Override
    public void showLoading() {
        if (navFullView != null) {
            navFullView.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (navFullView != null) {
            navFullView.hideLoading();
        }
    }

    @Override
    public void updateMainSideStatus(boolean isShow, int isNight, boolean canShow) {
        // Same rule as updateBridgeStatus: the flag keeps the request, while the button is shown
        // only when canShow is also true.
        isMainSideShow = isShow;
        if (isShow && canShow) {
            navFullView.updateMainSideStatus(true, isNight);
        } else {
            navFullView.updateMainSideStatus(false, isNight);
        }
    }

    @Override
    public boolean isMainSideVisable() {
        if (navFullView != null) {
            return navFullView.isNavMainSideBtnVisable();
        }
        return false;
    }

    @Override
    public void updateZoomStatus(boolean isShow, int zoomType) {
        navFullView.updateZoomStatus(isShow, zoomType);
    }

    @Override
    public void updatePayStatus(boolean isShow, String desc, boolean canShow) {
        // The request is stored unfiltered; showCommonView, onOperationStatus and
        // updateMJOVisibilityView add the payBtnVisible check when they restore the button.
        isPayShow = isShow;
        if (isShow && canShow) {
            navFullView.updatePayStatus(true, desc, 0);
        } else {
            navFullView.updatePayStatus(false, desc, 0);
        }
    }

    @Override
    public void onLaneLinePicture(int nNaviType, NavigationLaneDescriptor laneDesc, String path) {
        navFullView.onLaneLinePicture(nNaviType, laneDesc, path);
    }

    @Override
    public void showDynamicView(ViewGroup parentView, long hashCode, String eta, int autoCount,
            int showType, boolean useVoiceAssist, int reduceTime, boolean isMultiRoute, boolean isMostSaved,
            long mAutoDismissTime, DynamicRouteListener.TextParam textParam) {
        navFullView.showDynamicView(parentView, hashCode, eta, autoCount, showType, navigationPresenter, useVoiceAssist,
                reduceTime, isMultiRoute, isMostSaved, textParam);
    }

    @Override
    public void hideDynamicView() {
        navFullView.hideDynamicView();
    }

    @Override
    public void showRoadYawWindow(ViewGroup parentView, CachedNavigationData.RoadYawData roadYawData, boolean canAnim,
            int curProgress, String yawCount, String avoidTime, String tip, long autoDismissTime) {
        navFullView.showRoadYawWindow(parentView, roadYawData, canAnim, curProgress, yawCount, avoidTime, tip,
                autoDismissTime, navigationPresenter);
    }

    @Override
    public boolean hideRoadYawWindow() {
        return navFullView.forceCloseRoadYawWindow();
    }

    @Override
    public void updateNavNightStatus(boolean isNight) {
        // Maps the boolean to the cache code. Tracing it: the first call with true gives 1, which
        // differs from -1, so the night skin is dispatched and the cache becomes 1; a second true
        // is skipped; a later false gives 2 and dispatches the day skin.
        int nightMode = isNight ? 1 : 2;
        if (this.isNight != nightMode) {
            navFullView.dispatchSkin(getSkinProvider(isNight));
            this.isNight = nightMode;
        }
    }

    @Override
    public void updateSpeedStatus(boolean isShow, NavSpeedInfo speedInfo) {
        // With speedBtnVisible false the speed view is forced hidden with no speed info, whatever
        // isShow and speedInfo hold.
        if (!option.speedBtnVisible) {
            navFullView.updateSpeedStatus(false, null);
            return;
        }
        navFullView.updateSpeedStatus(isShow, speedInfo);
    }

    @Override
    public void resetGpsSpeedStatus() {
        // The reset is also replaced by a forced hide when the speed button is disabled, so a
        // reset never shows it.
        if (!option.speedBtnVisible) {
            navFullView.updateSpeedStatus(false, null);
            return;
        }
        navFullView.resetGpsSpeedStatus();
    }

    @Override
    public void updateGpsSignalView(boolean hasGpsSignal) {
        navFullView.updateGpsSignalView(hasGpsSignal);
    }

    @Override
    public void onMapVisibility(boolean isMapVisible) {
        if (navFullView != null) {
            navFullView.onMapVisibility(isMapVisible);
        }
    }

    @Override
    public void onOperationStatus(boolean opened, boolean canShowIllegal) {
        // When the operation mode closes, a full-screen crossing enlargement or destination page
        // takes priority: if the presenter says either must be shown on back, the method returns
        // before any normal-mode button is touched.
        if (!opened) {
            if (navigationPresenter.checkNeedShowCrossingEnlargementOnBack("operation-false")) {
                // 出口放大图层全屏幕时，不显示正常模式View
                return;
            }
            if (navigationPresenter.checkNeedShowNavEndOnBack("operation-false")) {
                // 终点页全屏幕时，不显示正常模式View
                return;
            }
        }
        // Opened hides the road condition view and sets zoom type 2; closed shows it and sets zoom
        // type 1. The buttons below are then restored in both cases.
        if (opened) {
            updateNormalOperationView();
            updateZoomStatus(true, 2);
        } else {
            updateNormalQuietView();
            updateZoomStatus(true, 1);
        }
        updateQuickSettingStatus(true);
        // These restore steps only show buttons, never hide them. Main/side and bridge also need
        // canShowIllegal, and pay needs payBtnVisible.
        if (isMainSideShow && canShowIllegal) {
            navFullView.updateMainSideStatus(true, -1);
        }
        if (isBridgeShow && canShowIllegal) {
            navFullView.updateBridgeStatus(true, -1);
        }
        if (isPayShow && option.payBtnVisible) {
            navFullView.updatePayStatus(true, "", -1);
        }
    }

    @Override
    public void updateBigBitmap(BigViewData bigViewData) {
        navFullView.updateBigBitmap(bigViewData);
    }

    @Override
    public void setPresenter(DiDiNavigationContract.INavigationPresenter presenter) {
        // The base class stores the presenter as navigationPresenter, which later dynamic route
        // and road yaw windows pass on; NavFullView gets its own reference here.
        super.setPresenter(presenter);
        navFullView.initNavigationPresenter(presenter);
    }

    @Override
    public void updateGpsStatus(int status) {
        //默认的View没有使用
    }

    @Override
    public void showNavNormalCardView(int status) {
        MR2Log.i(TAG, "showNavNormalCardView navStatus " + status);
        // Status 0 marks the first entry into navigation; any other value is passed on as the
        // error status shown by NavFullView.
        if (status == 0) {
            // 第一次进入
            MR2Log.i(TAG, "showNavNormalCardView firstShowNavNormalCardView");
            navFullView.firstShowNavNormalCardView();
        } else {
            // 显示导航异常界面
            MR2Log.i(TAG, "showNavNormalCardView showNavErrorView ");
            navFullView.showNavErrorView(status);
        }
    }

    @Override
    public void updateRoadNetCardView(boolean showNav, boolean showBigMode) {
        // 不显示时隐藏主辅路和高架按钮
        if (!showNav) {
            navFullView.updateMainSideStatus(false, -1);
            navFullView.updateBridgeStatus(false, -1);
        } else if (showBigMode) {
            navFullView.updateMainSideStatus(isMainSideShow, -1);
            navFullView.updateBridgeStatus(isBridgeShow, -1);
        }
        navFullView.updateRoadNetCardView(showNav);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return navFullView.onKeyDown(keyCode, event);
    }

    public boolean isOnKeyDownAction() {
        return navFullView.isOnKeyDownAction();
    }

    @Override
    public void changeNormalToBig(boolean resetInter) {
        // resetInter is not used; the default view always runs the same switch to big mode.
        navFullView.changeNormalToBig();
    }

    @Override
    public void changeNormalToBigVoice(boolean isNaviStatus, String broadcastText, SimpleDidiVoiceListener simpleListener,
            boolean open, IHintSoundPlayDone mBroadcastCallBack, WakeScene wakeScene, boolean wakeOneMic) {
        // wakeScene and wakeOneMic are not forwarded to NavFullView.
        navFullView.changeNormalToBigVoice(isNaviStatus, broadcastText, simpleListener, open, mBroadcastCallBack);
    }

    @Override
    public void changeBigToNormal() {
        // The common view is restored only in the callback, after the animation ends, so it
        // doesn't appear while the big view is still shrinking.
        navFullView.changeBigToNormal(new NavAnimationHelper.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                if (navFullView == null) {
                    return;
                }
                boolean isMJOVisible = navFullView.getNavMjoLayoutVisible();
                boolean isDynamicViewShow = navFullView.getNavDynamicViewVisible();
                MR2Log.i(TAG, "changeBigToNormal End, isMJOVisible:" + isMJOVisible + ", isDynamicViewShow:" + isDynamicViewShow);
                // The MJO layout and the dynamic route panel each hide the common buttons
                // themselves, so restoring here while either is visible would draw the buttons
                // over them.
                if (!isMJOVisible && !isDynamicViewShow) {
                    // MJO卡片或者动态路线面板不显示时，才恢复
                    updateHideBigModeView();
                }
            }
        });
    }

    @Override
    public void changeNormalToNavEnd(NavEndData navEndData) {
        // The destination page reuses the big view path: NavEndData goes through updateBigBitmap,
        // then the same normal-to-big switch runs.
        navFullView.updateBigBitmap(navEndData);
        navFullView.changeNormalToBig();
    }

    @Override
    public void changeNavEndToNormal() {
        // A null callback means nothing is restored when the destination page closes, unlike
        // changeBigToNormal.
        navFullView.changeBigToNormal(null);
    }

    @Override
    public void changeBigVoiceToNormal() {
        navFullView.changeBigVoiceToNormal(new NavAnimationHelper.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                // Restores the normal buttons only if the big view isn't showing once the
                // animation ends; otherwise big mode keeps them hidden.
                if (!navFullView.getBigViewVisible()) {
                    updateHideBigVoiceModeView();
                }
            }
        });
    }

    @Override
    public void offRouteToast(String info) {
        // Uses the context kept by the base class; the toast does not go through NavFullView.
        ToastHelper.showSighToast(context, info);
    }

    @Override
    public void updateRouteLightCnt(int totalTrafficLight) {
        //默认的View没有使用
    }

    @Override
    public void updateAllNavBtnStatus(boolean status) {
        navFullView.updateAllNavBtnStatus(status);
    }

    @Override
    public MapRoadConditionsHolder getMapRoadConditionsHolder() {
        return navFullView.getRoadConditionHolder();
    }

    @Override
    public void showFastModeMsg(String msg, int msgType) {

    }

    @Override
    public void showFastRoadView(ViewGroup parentView, boolean isRecommend, long recommendDistance,
                                 String recommendTime, String leftDistance, int progress,
                                 String recommendContent, long dismissTime) {
        //默认的View没有使用
    }

    @Override
    public void voiceChooseFastRoad() {
        //默认的View没有使用
    }

    @Override
    public void voiceCancelFastRoad() {
        //默认的View没有使用
    }

    @Override
    public void voiceChooseDynamicRoute() {
        //默认的View没有使用
    }

    @Override
    public void voiceCancelDynamicRoute() {
        //默认的View没有使用
    }

    @Override
    public void updateShowModifyDestView() {
        //默认的View没有使用
    }

    @Override
    public void onShowHighwayFacility(ArrayList<NavHighwayFacility> highwayFacilities) {
        //SDK不支持
    }

    @Override
    public void onUpdateHighwayFacility(ArrayList<NavHighwayFacility> highwayFacilities) {
        //SDK不支持
    }

    @Override
    public void onHideHighwayFacility() {
        //SDK不支持
    }

    @Override
    public void setIsAllowVoiceAssist(boolean isAllow) {
        navFullView.setIsAllowVoiceAssist(isAllow);
    }

    @Override
    public void updateZoomAllView() {
        // Zooming out to the whole route hides the common buttons; updateZoomBackView brings back
        // the ones the flags and options allow.
        hideCommonView();
    }

    @Override
    public void updateZoomBackView() {
        showCommonView();
    }

    @Override
    public void updateShowBigModeView() {
        hideCommonView();
        // Big mode keeps the zoom control visible with type 1, while the common buttons are
        // hidden.
        navFullView.updateZoomStatus(true, 1);
    }

    @Override
    public void updateShowBigVoiceModeView() {
        hideCommonView();
        // These direct NavFullView calls skip the Option gates; the matching hide method brings
        // the report button back through updateReportStatus, which applies reportBtnVisible.
        navFullView.updateZoomStatus(false, -1);
        navFullView.updateReportStatus(false, -1);
    }

    @Override
    public void updateHideBigVoiceModeView() {
        // With no presenter, or in FULL_2D mode, the common buttons stay hidden; zoom and report
        // are restored either way.
        if (navigationPresenter != null && navigationPresenter.getCurNavMode() != NavigationAdapter.ViewMode.FULL_2D) {
            // 非FULL_2D模式时恢复界面
            showCommonView();
        }
        navFullView.updateZoomStatus(true, -1);
        updateReportStatus(true);
    }

    @Override
    public void updateVoiceAssistBtnStatus(boolean show) {
        navFullView.updateVoiceAssistBtnStatus(show);
    }

    @Override
    public void updateHideBigModeView() {
        // Counterpart of updateShowBigModeView: the common buttons come back from the flags and
        // the zoom control is shown with type -1.
        showCommonView();
        navFullView.updateZoomStatus(true, -1);
    }

    @Override
    public void updateShowDynamicView() {
        // The dynamic route panel hides both the common buttons and the zoom control;
        // changeBigToNormal checks that panel before restoring.
        hideCommonView();
        navFullView.updateZoomStatus(false, -1);
    }

    @Override
    public void updateHideDynamicView() {
        showCommonView();
        navFullView.updateZoomStatus(true, -1);
    }

    @Override
    public void updateNormalOperationView() {
        // In operation mode the road condition view is hidden; updateNormalQuietView shows it
        // again. onOperationStatus calls one of the two.
        navFullView.getRoadConditionHolder().hideRoadConditionView();
    }

    @Override
    public void updateNormalQuietView() {
        navFullView.getRoadConditionHolder().showRoadConditionView();
    }

    @Override
    public void updateVoiceStatus(boolean voiceOpen) {
        navFullView.updateVoiceStatus(voiceOpen);
    }

    @Override
    public void onCarPositionChange(int naviType, int stage, float top) {
        navFullView.onCarPositionChange(naviType, stage, top);
    }

    @Override
    public void updateMJOVisibilityView(boolean show) {
        // Showing MJO hides the setting, main/side, bridge, pay and zoom controls. Both branches
        // show the road condition view.
        if (show) {
            navFullView.setNavMjoLayoutVisible(true);
            navFullView.getRoadConditionHolder().showRoadConditionView();
            navFullView.updateQuickSettingStatus(false, -1);
            navFullView.updateMainSideStatus(false, -1);
            navFullView.updateBridgeStatus(false, -1);
            navFullView.updatePayStatus(false, "", -1);
            navFullView.updateZoomStatus(false, -1);
        } else {
            navFullView.setNavMjoLayoutVisible(false);
            navFullView.getRoadConditionHolder().showRoadConditionView();
            navFullView.updateZoomStatus(true, -1);
            // On hide, each button returns only if its option switch or stored flag allows it.
            // Here main/side and bridge do not need the canShowIllegal check that
            // onOperationStatus applies.
            if (option.settingBtnVisible) {
                navFullView.updateQuickSettingStatus(true, -1);
            }
            if (isMainSideShow) {
                navFullView.updateMainSideStatus(true, -1);
            }
            if (isBridgeShow) {
                navFullView.updateBridgeStatus(true, -1);
            }
            if (isPayShow && option.payBtnVisible) {
                navFullView.updatePayStatus(true, "", -1);
            }
        }
    }

    @Override
    public void checkMediaVoice(String broadcastText, boolean playOrPause) {
        navFullView.checkMediaVoice(broadcastText, playOrPause);
    }

    @Override
    public void setNavigationClickListener(final DiDiNavigationContract.INavigationView.NavigationClickListener navigationClickListener) {
        navFullView.setNavigationClickListener(navigationClickListener);
    }

    @Override
    public void addOutLayout(View outLayout) {
        navFullView.addOutLayout(outLayout);
    }

    @Override
    public void removeOutLayout() {
        navFullView.removeOutLayout();
    }

    @Override
    public View addConditionOutLayout(View conditionOutLayout) {
        return navFullView.addConditionOutLayout(conditionOutLayout);
    }

    @Override
    public void removeConditionOutLayout() {
        navFullView.removeConditionOutLayout();
    }

    @Override
    public void showIllegalParkingView(String distance, String text) {
        // The common buttons and zoom control are shown first, so the illegal parking state starts
        // from the normal layout.
        showCommonView();
        navFullView.updateZoomStatus(true, -1);
        navFullView.changeNormalToIllegal(distance, text);
    }

    @Override
    public void hideIllegalParkingView() {
        navFullView.changeIllegalToNormal();
    }

    @Override
    public void audioPermissionForbiden(boolean forbiden) {
        navFullView.audioPermissionForbiden(forbiden);
    }

    @Override
    public void audioPermissionForbiddenInCallState(boolean forbiden) {
        navFullView.audioPermissionForbiddenInCallState(forbiden);
    }

    @Override
    public void setIsAllowNaviOverspeedAnim(boolean isAllow) {
        if (navFullView != null) {
            navFullView.setIsAllowNaviOverspeedAnim(isAllow);
        }
    }

    @Override
    public void onArriveBasicRouteDest() {
        // 已公开未实现
    }

    @Override
    public void onDialogShow(boolean show, int type, String msg) {
        // 已公开未实现
    }

    @Override
    public void setOuterDialogShow(boolean visible) {
        // 已公开未实现
    }

    @Override
    public void setUseAverageSpeed(boolean isUseAverageSpeed) {
        // 已公开未实现
    }

    @Override
    public void onRemove() {
        if (navFullView != null) {
            navFullView.onRemove();
        }
    }

    @Override
    public void onDisplayTrafficCause(TrafficCauseInfo trafficCauseInfo) {
        if (navFullView != null) {
            navFullView.onDisplayTrafficCause(trafficCauseInfo);
        }
    }

    @Override
    public int getBigmodeTopMargin() {
        return navFullView.getBigmodeTopMargin();
    }

    @Override
    public void onExploreCameraEvent(List<NavigationCameraDescriptor> cameras) {
        // 已公开未实现
    }

    @Override
    public void onNaviModeChanged(boolean isNight, boolean isHighWay, boolean isUnderPass) {
        // The skin is dispatched without reading or updating the isNight cache, so
        // updateNavNightStatus keeps comparing against the value it last set itself.
        navFullView.updateHighWayStatus(UtilsFunction.getHighWayResourceId(isHighWay, isUnderPass));
        navFullView.dispatchSkin(getSkinProvider(isNight));
    }

    @Override
    public void updateHighSpeedImmersionStatus(boolean isHighSpeedImmersion) {
        //默认的View没有使用
    }

    @Override
    public void onDestroy() {
        navFullView.onDestroy();
    }

    private void hideCommonView() {
        // Hides the shared set of normal-mode buttons in one NavFullView call; big mode, big voice
        // mode, dynamic view and zoom-all all use it.
        navFullView.hideCommonView();
    }

    private void showCommonView() {
        // Rebuilds the common buttons from Option and the stored flags: the setting button follows
        // settingBtnVisible alone, and pay needs both isPayShow and payBtnVisible.
        navFullView.showCommonView(option.settingBtnVisible, isMainSideShow, isBridgeShow,
                isPayShow && option.payBtnVisible);
    }

    private SkinProvider getSkinProvider(boolean isNight) {
        // Returns the shared day or night provider instance; no new provider object is made here.
        return isNight ? NightSkinProvider.getInstance() : DaySkinProvider.getInstance();
    }

    /**
     * Switches read by this view and passed to NavFullView through setOption. Every boolean
     * defaults to false, so a caller must turn on each button it wants, and only isNight,
     * isUseStatusBar and bigViewScale are read in the constructor.
     */
    public static class Option {
        /**
         * 是否是夜间模式
         */
        public boolean isNight;
        /**
         * 是否设置状态栏
         */
        public boolean isUseStatusBar;
        /**
         * 是否使用切换模式的按钮
         */
        public boolean useChangeModeBtn;
        /**
         * 上报按钮是否可见
         */
        public boolean reportBtnVisible;
        /**
         * 偏好设置按钮是否可见
         */
        public boolean settingBtnVisible;
        /**
         * 支付按钮是否可见
         */
        public boolean payBtnVisible;
        /**
         * 速度状态按钮是否可见
         */
        public boolean speedBtnVisible;
        /**
         * logo和比例尺的UI是否可见
         */
        public boolean logoScaleVisible;

        /**
         * 大图默认放大大小，如果不传则为1.6倍
         */
        public float bigViewScale = 1.6f;
    }
}
