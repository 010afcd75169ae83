/*
 * Landscape full-screen navigation view that implements the navigation view contract by forwarding
 * nearly every update to an inner FullNavLSView. On each mode change (big view, voice big view,
 * dialogs, route-yaw and fast-road windows, nav end), it also moves the map logo and scale through
 * a LogoAndScaleLSPresenter. It remembers whether the main/side-road, bridge and pay buttons are
 * available, so it can show them again after MJO, road-net, big or dialog modes hide them. It
 * caches the applied day/night skin so an unchanged mode is not dispatched twice. Flags in the
 * shared Option keep the report, speed and pay buttons hidden when disabled. The constructor
 * builds the inner view and presenter, and setPresenter must run before any path that reads
 * navigationPresenter.
 */
package com.didi.nav.ui.widget.full.landscape;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.map.outer.map.MapView;
import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.sdk.common.assistant.SimpleDidiVoiceListener;
import com.didi.nav.sdk.common.data.BigViewData;
import com.didi.nav.sdk.common.data.BigViewProgressData;
import com.didi.nav.sdk.common.data.CachedNavigationData;
import com.didi.nav.sdk.common.data.NavEndData;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.NavAnimationHelper;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.common.widget.roadcondition.MapRoadConditionsHolder;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.nav.ui.R;
import com.didi.nav.ui.utils.ReportManagerV2;
import com.didi.nav.ui.utils.RestoreNaviManager;
import com.didi.nav.ui.widget.SelfNavigationView;
import com.didi.nav.ui.widget.dialog.PassWayDialog;
import com.didi.nav.ui.widget.full.portrait.FullNavigationView;
import com.didi.nav.ui.widget.skin.FullNavDaySkinProvider;
import com.didi.nav.ui.widget.skin.FullNavNightSkinProvider;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;

import java.util.ArrayList;
import java.util.List;

public class FullNavigationLSView extends SelfNavigationView {
    private static final String TAG = "FullNavigationLSView";
    private MapView mapView;
    private FullNavLSView navFullView;
    /**
     * Supplies the reportBtnVisible, speedBtnVisible and payBtnVisible gates read below; it is
     * only read, never changed here.
     */
    private final FullNavigationView.Option option;
    /**
     * The three flags record whether each button is available, not whether it is on screen. They
     * are set from the has-flag even when isShow is false, so restore paths (showCommonView,
     * onOperationStatus, updateMJOVisibilityView, updateRoadNetCardView) can bring the button back
     * later.
     */
    private boolean isBridgeShow;
    private boolean isMainSideShow;
    private boolean isPayShow;
    // -1: not set yet, 1: night skin, 2: day skin
    private int isNight = -1;
    /**
     * Passed to the inner view with each route-yaw window; when that window closes, logo and scale
     * return to normal mode, undoing the MODE_DIALOG_SHOW set in showRoadYawWindow.
     */
    private final FullNavLSView.RoadYawWindowCallback roadYawWindowCallback = new FullNavLSView.RoadYawWindowCallback() {
        @Override
        public void onRoadYawWindowClose() {
            logoAndScaleLSPresenter.resetScaleAndLogoPosition(LogoAndScaleLSPresenter.MODE_NORMAL, "RoadYawWindow_hide");
        }
    };

    /**
     * Places the map logo and scale for the current display mode; every transition below calls
     * resetScaleAndLogoPosition with a mode and a short tag string.
     */
    private LogoAndScaleLSPresenter logoAndScaleLSPresenter;

    /**
     * 10dp converted to pixels once; getBigmodeTopMargin and getBigmodeBottomMargin both return
     * this same value.
     */
    private final int fullnaviBottomMarginInBigMode;

    public FullNavigationLSView(
            Context context, FullNavigationView.Option option, MapView mapView,
            int activityHeight, int activityWidth, boolean hasCutoutInActivity) {
        super(context);
        // The inner view starts with the skin for option.isNight, but the isNight cache stays -1.
        // So the first updateNavNightStatus always dispatches a skin, even one equal to the
        // initial skin.
        navFullView = new FullNavLSView(context, null, -1, getSkinProvider(option.isNight), activityHeight, activityWidth, hasCutoutInActivity);
        this.option = option;
        this.mapView = mapView;
        // Needs a MapView whose map is ready, since the presenter is built from its UiSettings.
        logoAndScaleLSPresenter = new LogoAndScaleLSPresenter(context, mapView.getMap().getUiSettings(), activityHeight);
        // The left margin comes from the cutout-aware dimension when the activity has a cutout;
        // resetOnCutoutChanged repeats this choice at runtime.
        logoAndScaleLSPresenter.resetLeftMargin(context, getDimensionPixelSize(hasCutoutInActivity ?
                R.dimen.didinavi_full_landscape_left_margin_with_cutout :
                R.dimen.didinavi_full_landscape_left_margin));
        fullnaviBottomMarginInBigMode = UtilsFunction.dip(context, 10.0F);

        // Starts in high-speed immersion and outside big-view mode; onDestroy reverses both
        // settings.
        updateHighSpeedImmersionStatus(true);
        navFullView.updateHighSpeedBigViewModeStatus(false);
    }

    @Override
    public void resetOnCutoutChanged(boolean hasCutout) {
        // A cutout change must reach both the inner view and the logo presenter, or the logo
        // margin would no longer match the layout.
        navFullView.resetOnCutoutChanged(hasCutout);
        logoAndScaleLSPresenter
                .resetLeftMargin(context,
                        getDimensionPixelSize(hasCutout ? R.dimen.didinavi_full_landscape_left_margin_with_cutout :
                                R.dimen.didinavi_full_landscape_left_margin));
    }

    @Override
    public void onActionTimeTick() {
        navFullView.onActionTimeTick();
    }

    @Override
    public void updateEtaEda(int remainTime, int remainDistance, int sources) {
        // sources is read as seconds from now. For example, sources 600 saves currentTimeMillis +
        // 600000 ms as the restore end time. Only remainTime and remainDistance reach the inner
        // view.
        RestoreNaviManager.getInstance().saveNaviEndTimestamp(System.currentTimeMillis() + (sources * 1000));
        navFullView.updateEtaEda(remainTime, remainDistance);
    }

    @Override
    public void updateBigViewProgress(BigViewProgressData data) {
        navFullView.updateBigViewProgress(data);
    }

    @Override
    public String getETAText() {
        return navFullView.getETAText();
    }

    @Override
    public String getFormatETAText() {
        return navFullView.getFormatETAText();
    }

    @Override
    public String getEDAText() {
        return navFullView.getEDAText();
    }

    @Override
    public void updateNextRoadName(String roadName) {
        navFullView.updateNextRoadName(roadName);
    }

    @Override
    public void updateHighWayStatus(boolean show, int isHignway) {
        navFullView.updateHighWayStatus(show, isHignway);
    }

    @Override
    public void updateDirectionIcon(Bitmap directionIcon, Bitmap nextDirectionIcon) {
        navFullView.updateDirectionIcon(directionIcon, nextDirectionIcon);
        // Each new direction icon also sets the road-net card to the state that
        // updateRoadNetCardView uses for isNet true.
        navFullView.updateRoadNetCardView(true);
    }

    @Override
    public void updateContinueTurnDirection(Bitmap directionIcon, String remainText, String etaText) {
        navFullView.updateContinueTurnDirection(directionIcon);
    }

    @Override
    public void updateDirectionText(String text) {
        navFullView.updateDirectionText(text);
    }

    @Override
    public void updateNextDistanceView(boolean show, String nextDis, String totalDis) {
        navFullView.updateNextDistanceView(show, nextDis, totalDis);
    }

    @Override
    public void updateReportStatus(boolean show) {
        // With the report button disabled by option, every call is dropped, hides included, so
        // this path never touches the button.
        if (!option.reportBtnVisible) {
            return;
        }
        MR2Log.i(TAG, "updateReportStatus: report button isShow = " + show);
        // Passes 0 as the second argument here, while the hide paths further down pass -1 straight
        // to the inner view.
        navFullView.updateReportStatus(show, 0);
    }

    @Override
    public void updateBridgeStatus(boolean hasBridge, int isHighWay, boolean isShow) {
        // Shown only when the bridge exists and the caller asks to show it; any other combination
        // hides it, but availability is still recorded.
        isBridgeShow = hasBridge;
        if (hasBridge && isShow) {
            navFullView.updateBridgeStatus(true, isHighWay);
        } else {
            navFullView.updateBridgeStatus(false, isHighWay);
        }
    }

    @Override
    public boolean isBridgeVisable() {
        // Null-guarded, unlike most forwarders here; returns false when there is no inner view.
        if (navFullView != null) {
            return navFullView.isNavBridgeBtnVisable();
        }
        return false;
    }

    @Override
    public void updateMainSideStatus(boolean hasMainSide, int isHighWay, boolean isShow) {
        // Same pattern as the bridge: availability is cached first, then shown only for
        // hasMainSide together with isShow.
        isMainSideShow = hasMainSide;
        if (hasMainSide && isShow) {
            navFullView.updateMainSideStatus(true, isHighWay);
        } else {
            navFullView.updateMainSideStatus(false, isHighWay);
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
    public void updateZoomStatus(boolean zoom, int isHighway) {
        navFullView.updateZoomStatus(zoom, isHighway);
    }

    @Override
    public void updateHighSpeedImmersionStatus(boolean highSpeedImmersion) {
        navFullView.updateHighSpeedImmersionStatus(highSpeedImmersion);
    }

    @Override
    public void onShowHighwayFacility(ArrayList<NavHighwayFacility> highwayFacilities) {
        navFullView.onShowHighwayFacility(highwayFacilities);
    }

    @Override
    public void onUpdateHighwayFacility(ArrayList<NavHighwayFacility> highwayFacilities) {
        navFullView.onUpdateHighwayFacility(highwayFacilities);
    }

    @Override
    public void onHideHighwayFacility() {
        navFullView.onHideHighwayFacility();
    }

    @Override
    public void updatePayStatus(boolean hasPay, String url, boolean isShow) {
        // Caches pay availability; the restore paths later re-show it with an empty url, so the
        // url is only passed here.
        isPayShow = hasPay;
        if (hasPay && isShow) {
            navFullView.updatePayStatus(true, url, 0);
        } else {
            navFullView.updatePayStatus(false, url, 0);
        }
    }

    @Override
    public void setUseAverageSpeed(boolean useAverageSpeed) {

    }

    @Override
    public void onLaneLinePicture(int requestId, NavigationLaneDescriptor descriptor, String imgUrl) {
        navFullView.onLaneLinePicture(requestId, descriptor, imgUrl);
    }

    @Override
    public void updateNavNightStatus(boolean isNightMode) {
        // Maps the mode to the cache encoding (1 night, 2 day) and skips the dispatch when
        // unchanged. Example: the first call with true finds -1 != 1, dispatches night and stores
        // 1; a second call with true finds 1 == 1 and does nothing.
        int isNightStatus = isNightMode ? 1 : 2;
        if (isNight != isNightStatus) {
            navFullView.dispatchSkin(getSkinProvider(isNightMode));
            isNight = isNightStatus;
        }
    }

    @Override
    public void updateSpeedStatus(boolean isShow, NavSpeedInfo info) {
        // A disabled speed button is forced hidden and the info is dropped, whatever isShow says.
        if (!option.speedBtnVisible) {
            navFullView.updateSpeedStatus(false, null);
            return;
        }
        navFullView.updateSpeedStatus(isShow, info);
    }

    @Override
    public void updateLaneView(boolean isShow, NavigationLaneDescriptor descriptor) {

    }

    @Override
    public void updateBigBitmap(BigViewData data) {
        // Removes any close-confirm view before the big bitmap is shown.
        navFullView.removeCloseConfirmView();
        navFullView.updateBigBitmap(data);
    }

    @Override
    public void showFastModeMsg(String msg, int time) {

    }

    @Override
    public void setPresenter(DiDiNavigationContract.INavigationPresenter presenter) {
        // The superclass gets the presenter first, then the inner view, which also needs it for
        // its own actions.
        super.setPresenter(presenter);
        navFullView.initNavigationPresenter(presenter);
    }

    @Override
    public View getRealNavigationView() {
        return navFullView;
    }

    @Override
    public void showNavNormalCardView(int result) {
        MR2Log.i(TAG, "showNavNormalCardView navStatus " + result);
        // 0 shows the normal card; any other result goes to the error view as its code.
        if (result == 0) {
            MR2Log.i(TAG, "showNavNormalCardView firstShowNavNormalCardView");
            navFullView.firstShowNavNormalCardView();
        } else {
            MR2Log.i(TAG, "showNavNormalCardView showNavErrorView ");
            navFullView.showNavErrorView(result);
        }
    }

    @Override
    public void updateRoadNetCardView(boolean isNet, boolean canShow) {
        // Switching to road-net guidance (isNet false) always hides main/side and bridge.
        // Returning with canShow restores them from the cached flags, and returning without
        // canShow leaves them as they are. The card state is forwarded in all three cases.
        if (!isNet) {
            //当切到路网引导，隐藏主辅路和高架图标
            navFullView.updateMainSideStatus(false, -1);
            navFullView.updateBridgeStatus(false, -1);
        } else {
            if (canShow) {
                //回到导航界面后，恢复显示主辅路和高架图标
                navFullView.updateMainSideStatus(isMainSideShow, -1);
                navFullView.updateBridgeStatus(isBridgeShow, -1);
            }
        }
        navFullView.updateRoadNetCardView(isNet);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return navFullView.onKeyDown(keyCode, event);
    }

    public boolean isOnKeyDownAction() {
        return navFullView.isOnKeyDownAction();
    }

    public void setOuterNavigationCallback() {

    }

    @Override
    public void updateShowBigModeView() {
        // Hides the common views and enters big-view mode; updateHideBigModeView undoes both.
        hideCommonView();
        navFullView.updateHighSpeedBigViewModeStatus(true);
    }

    @Override
    public void changeNormalToBig(boolean isMJOShow) {
        // The logo moves to big-view mode before the inner view starts its transition.
        logoAndScaleLSPresenter.resetScaleAndLogoPosition(LogoAndScaleLSPresenter.MODE_BIGVIEW, "n2b");
        navFullView.changeNormalToBig(isMJOShow);
    }

    @Override
    public void changeNormalToBigVoice(boolean isMJOShow, String bundleName,
                                       SimpleDidiVoiceListener Listener, boolean isAssAnim, final IHintSoundPlayDone hintSoundPlayDone, WakeScene wakeScene,
                                       boolean isTtsIdle) {
        logoAndScaleLSPresenter.resetScaleAndLogoPosition(LogoAndScaleLSPresenter.MODE_BIGVIEW, "n2bv");
        navFullView.changeNormalToBigVoice(isMJOShow, bundleName, Listener, isAssAnim, hintSoundPlayDone, wakeScene, isTtsIdle);
        // Entering voice big view also closes the event-vote bottom view and any pass-way dialog,
        // so neither stays over the voice view.
        if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
            ReportManagerV2.getInstance().hideEventVoteBottomView(false);
        }
        PassWayDialog.removeIfExist(context);
    }

    @Override
    public void changeBigVoiceToNormal() {
        // The animated return needs a presenter that is in neither the modify scene nor dynamic
        // view mode; otherwise the view switches to dialog form and the logo is not reset.
        boolean needShowAnimation =
                navigationPresenter != null && !navigationPresenter.isInModifyScene() && !navigationPresenter.isDynamicViewMode();
        if (needShowAnimation) {
            navFullView.changeBigVoiceToNormal(new NavAnimationHelper.AnimationEndCallback() {
                @Override
                public void onAnimationEnd() {
                    // Checked again at animation end because state can change while the animation
                    // runs. Common views come back only if the big view is gone and the modify
                    // scene was not entered.
                    boolean isBigViewVisible = navFullView.getBigViewVisible();
                    boolean isModifyScene = navigationPresenter != null
                            && navigationPresenter.isInModifyScene();
                    if (!isBigViewVisible && !isModifyScene) {
                        updateHideBigVoiceModeView();
                    }
                    navFullView.showNormalCardView();
                    logoAndScaleLSPresenter.resetScaleAndLogoPosition(LogoAndScaleLSPresenter.MODE_NORMAL, "bv2n");
                    // During operation the continue-navigation button is shown again after the
                    // voice view leaves.
                    if (navigationPresenter != null &&
                            navigationPresenter.isOperation()) {
                        MR2Log.i(TAG, "show continue bt for changeBigVoiceToNormal");
                        navFullView.updateNavContinueNavBtnStatus(true);
                    }
                }
            });
        } else {
            // In dynamic view mode the common views are restored at once. Without a presenter, or
            // in the modify scene, they stay hidden.
            if (navigationPresenter != null && navigationPresenter.isDynamicViewMode()) {
                updateHideBigVoiceModeView();
            }
            navFullView.changeBigVoiceToDialog();
        }
    }

    @Override
    public void changeBigToNormal() {
        // Unlike the voice path, the logo returns to normal before the animation rather than at
        // its end.
        logoAndScaleLSPresenter.resetScaleAndLogoPosition(LogoAndScaleLSPresenter.MODE_NORMAL, "b2n");
        navFullView.changeBigToNormal(new NavAnimationHelper.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                // The callback runs after the animation, so it guards against the inner view being
                // gone.
                if (navFullView == null) {
                    return;
                }
                boolean isMJOVisible = navFullView.getNavMjoLayoutVisible();
                boolean isDynamicViewShow = navFullView.getNavDynamicViewVisible();

                MR2Log.i(TAG, "changeBigToNormal End, isMJOVisible:" + isMJOVisible + ", isDynamicViewShow:" + isDynamicViewShow);
                // MJO and the dynamic view both keep big mode, so normal views come back only when
                // neither is still visible.
                if (!isMJOVisible && !isDynamicViewShow) {
                    updateHideBigModeView();
                }
            }
        });

    }

    @Override
    public void changeNormalToNavEnd(NavEndData Data) {
        // Nav end reuses the big-view path: the end data goes through updateBigBitmap, then
        // changeNormalToBig(false), with the logo in nav-end mode.
        logoAndScaleLSPresenter.resetScaleAndLogoPosition(LogoAndScaleLSPresenter.MODE_NAVEND, "n2end");
        navFullView.updateBigBitmap(Data);
        navFullView.changeNormalToBig(false);
    }

    @Override
    public void changeNavEndToNormal() {
        logoAndScaleLSPresenter.resetScaleAndLogoPosition(LogoAndScaleLSPresenter.MODE_NORMAL, "end2n");
        // Passes no end callback, so leaving nav end does not run updateHideBigModeView.
        navFullView.changeBigToNormal(null);
    }

    @Override
    public void onOperationStatus(boolean isOperation, boolean needResetCommonView) {
        // On leaving operation the presenter may instead show a crossing enlargement or nav end.
        // If it does, the method returns and none of the quiet-state updates below run.
        if (!isOperation) {
            if (navigationPresenter.checkNeedShowCrossingEnlargementOnBack("operation-false")) {
                return;
            }

            if (navigationPresenter.checkNeedShowNavEndOnBack("operation-false")) {
                return;
            }
        }
        // Operation hides road conditions, shows the continue button and drops any close-confirm
        // view. Quiet mode shows road conditions, turns zoom on and hides the continue button.
        if (isOperation) {
            updateNormalOperationView();
            navFullView.updateNavContinueNavBtnStatus(true);
            navFullView.removeCloseConfirmView();
        } else {
            updateNormalQuietView();
            updateZoomStatus(true, 1);
            navFullView.updateNavContinueNavBtnStatus(false);
        }
        // Main/side and bridge are restored only with needResetCommonView. Pay is restored
        // whenever isPayShow is set, without needResetCommonView or option.payBtnVisible.
        if (isMainSideShow && needResetCommonView) {
            navFullView.updateMainSideStatus(true, -1);
        }
        if (isBridgeShow && needResetCommonView) {
            navFullView.updateBridgeStatus(true, -1);
        }
        if (isPayShow) {
            navFullView.updatePayStatus(true, "", -1);
        }
    }

    @Override
    public void showIllegalParkingView(String content, String subContent) {
    }

    @Override
    public void hideIllegalParkingView() {

    }

    @Override
    public void showDynamicView(ViewGroup parentView, long remainScene, String congestedRoadTitle, int routeDiffTime,
                                int state, boolean isSingleRouteState, int sceneStatus, boolean isOperationScene, boolean isShowRoadName, long startAddTime, DynamicRouteListener.TextParam textParam) {
        // The inner view gets the presenter with the dynamic-view data; the logo moves to dialog
        // mode and hideDynamicView returns it to normal.
        navFullView.showDynamicView(parentView, remainScene, congestedRoadTitle,
                routeDiffTime, state, navigationPresenter, isSingleRouteState, sceneStatus, isOperationScene, isShowRoadName, startAddTime, textParam);
        logoAndScaleLSPresenter.resetScaleAndLogoPosition(LogoAndScaleLSPresenter.MODE_DIALOG_SHOW, "dynamic_show");
    }

    @Override
    public void hideDynamicView() {
        navFullView.hideDynamicView();
        logoAndScaleLSPresenter.resetScaleAndLogoPosition(LogoAndScaleLSPresenter.MODE_NORMAL, "hideDynamicView");
    }

    @Override
    public void updateHideDynamicView() {

    }

    @Override
    public void showRoadYawWindow(ViewGroup parentView, CachedNavigationData.RoadYawData originCachedData,
                                  boolean isGuiding, int roadYawType, String category, String totalDist, String time,
                                  long addTime) {
        // Any close-confirm view is cleared before the route-yaw window opens.
        navFullView.removeCloseConfirmView();
        navFullView.showRoadYawWindow(parentView, originCachedData, isGuiding, roadYawType, category,
                totalDist, time, addTime, navigationPresenter, roadYawWindowCallback);
        logoAndScaleLSPresenter.resetScaleAndLogoPosition(LogoAndScaleLSPresenter.MODE_DIALOG_SHOW, "RoadYaw_show");
    }

    @Override
    public boolean hideRoadYawWindow() {
        // The logo is reset, and true returned, only when a window was actually open and closed.
        if (navFullView.forceCloseRoadYawWindowIfExist()) {
            logoAndScaleLSPresenter.resetScaleAndLogoPosition(LogoAndScaleLSPresenter.MODE_NORMAL, "hideRoadYawWindow");
            return true;
        }
        return false;
    }

    @Override
    public void updateGpsSignalView(boolean isWeek) {
        navFullView.updateGpsSignalView(isWeek);
    }

    @Override
    public void updateGpsStatus(int status) {
        // Status 1 is sent to updateGpsSignalView as true and any other status as false, after the
        // raw status is forwarded.
        if (navFullView != null) {
            navFullView.onGpsStatusChange(status);
            navFullView.updateGpsSignalView(status == 1);
        }
    }

    @Override
    public void onMapVisibility(boolean visible) {
        if (navFullView != null) {
            navFullView.onMapVisibility(visible);
        }
    }

    @Override
    public void offRouteToast(String text) {
        // Shown through the shared toast provider rather than the inner view.
        SelfDrivingProvider.getToastProvider().showShortWarningToast(text);
    }

    @Override
    public void updateAllNavBtnStatus(boolean isShow) {
        navFullView.updateAllNavBtnStatus(isShow);
    }

    @Override
    public void onExploreCameraEvent(List<NavigationCameraDescriptor> descriptors) {

    }

    @Override
    public MapRoadConditionsHolder getMapRoadConditionsHolder() {
        return navFullView.getRoadConditionHolder();
    }

    @Override
    public void setIsAllowVoiceAssist(boolean isAllow) {
        navFullView.setIsAllowVoiceAssist(isAllow);
    }

    @Override
    public void updateQuickSettingStatus(boolean isShow) {

    }

    @Override
    public void updateZoomAllView() {
        // Zoom-all keeps settings and exit visible while hiding the other common views;
        // updateZoomBackView restores all of them with the cached flags.
        hideCommonViewExceptSettingsAndExit();
    }

    @Override
    public void updateZoomBackView() {
        showCommonView();
    }

    @Override
    public void updateShowBigVoiceModeView() {
        // Zoom and report are hidden directly on the inner view, bypassing the option check. The
        // matching restore in updateHideBigVoiceModeView goes through updateReportStatus, so a
        // disabled report button stays hidden.
        hideCommonView();
        navFullView.updateZoomStatus(false, -1);
        navFullView.updateReportStatus(false, -1);
        MR2Log.i(TAG, "updateShowBigVoiceModeView: hide report button");
    }

    @Override
    public void updateShowModifyDestView() {
        // Same hiding as the voice big view; quitModifyScene is its counterpart.
        hideCommonView();
        navFullView.updateZoomStatus(false, -1);
        navFullView.updateReportStatus(false, -1);
        MR2Log.i(TAG, "updateShowModifyDestView: hide report button");
    }

    @Override
    public void updateHideBigVoiceModeView() {
        // Restores common views, zoom, report (subject to the option) and all nav buttons after
        // voice big view.
        showCommonView();
        navFullView.updateZoomStatus(true, -1);
        updateReportStatus(true);
        navFullView.updateAllNavBtnStatus(true);
    }

    @Override
    public void updateVoiceAssistBtnStatus(boolean isShow) {
        navFullView.updateVoiceAssistBtnStatus(isShow);
    }

    @Override
    public void updateHideBigModeView() {
        // Counterpart of updateShowBigModeView: common views back, zoom on, big-view mode off.
        showCommonView();
        navFullView.updateZoomStatus(true, -1);
        navFullView.updateHighSpeedBigViewModeStatus(false);
    }

    @Override
    public void updateShowDynamicView() {
        navFullView.removeCloseConfirmView();
    }

    @Override
    public void updateNormalOperationView() {
        // Operation hides the road-condition view and quiet mode shows it; onOperationStatus
        // chooses between them.
        navFullView.getRoadConditionHolder().hideRoadConditionView();
    }

    @Override
    public void updateNormalQuietView() {
        navFullView.getRoadConditionHolder().showRoadConditionView();
    }

    @Override
    public void updateVoiceStatus(boolean isOpen) {
        navFullView.updateVoiceStatus(isOpen);
    }

    @Override
    public void onCarPositionChange(int angle, int state, float speed) {
        navFullView.onCarPositionChange(angle, state, speed);
    }

    @Override
    public void updateMJOVisibilityView(boolean isVisible) {
        // With MJO visible, road conditions show and main/side, bridge, pay and zoom are hidden in
        // big-view mode. On hide, the logo resets and the cached buttons come back, with pay also
        // needing option.payBtnVisible.
        if (isVisible) {
            navFullView.setNavMjoLayoutVisible(true);
            navFullView.getRoadConditionHolder().showRoadConditionView();
            navFullView.updateMainSideStatus(false, -1);
            navFullView.updateBridgeStatus(false, -1);
            navFullView.updatePayStatus(false, "", -1);
            navFullView.updateZoomStatus(false, -1);
            navFullView.updateHighSpeedBigViewModeStatus(true);
        } else {
            logoAndScaleLSPresenter.resetScaleAndLogoPosition(LogoAndScaleLSPresenter.MODE_NORMAL, "mjohide");
            navFullView.setNavMjoLayoutVisible(false);
            navFullView.getRoadConditionHolder().showRoadConditionView();
            navFullView.updateZoomStatus(true, -1);
            navFullView.updateHighSpeedBigViewModeStatus(false);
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
    public void checkMediaVoice(String text, boolean last) {
        navFullView.checkMediaVoice(text, last);
    }

    @Override
    public void setNavigationClickListener(DiDiNavigationContract.INavigationView.NavigationClickListener listener) {
        navFullView.setNavigationClickListener(listener);
    }

    @Override
    public void audioPermissionForbiden(boolean isChange) {
        navFullView.audioPermissionForbiden(isChange);
    }

    @Override
    public void audioPermissionForbiddenInCallState(boolean isCall) {
        navFullView.audioPermissionForbiddenInCallState(isCall);
    }

    @Override
    public void voiceChooseFastRoad() {
        if (navFullView != null) {
            navFullView.voiceChooseFastRoad();
        }
    }

    @Override
    public void voiceCancelFastRoad() {
        if (navFullView != null) {
            navFullView.voiceCancelFastRoad();
        }
    }

    @Override
    public void voiceChooseDynamicRoute() {
        if (navFullView != null) {
            navFullView.voiceChooseDynamicRoute();
        }
    }

    @Override
    public void voiceCancelDynamicRoute() {
        if (navFullView != null) {
            navFullView.voiceCancelDynamicRoute();
        }
    }

    @Override
    public void updateDirectionIcon(String url) {

    }

    @Override
    public int getBigmodeTopMargin() {
        return fullnaviBottomMarginInBigMode;
    }

    @Override
    public int getBigmodeBottomMargin() {
        return fullnaviBottomMarginInBigMode;
    }

    @Override
    public void onNaviModeChanged(boolean expressMode, boolean isHighWay, boolean isUseAssistantHighWay) {
        // expressMode chooses the skin here, night when true. The isNight cache is updated to
        // match, so the next updateNavNightStatus re-applies the day or night skin it asks for.
        navFullView.updateHighWayStatus(UtilsFunction.getHighWayResourceId(isHighWay, isUseAssistantHighWay));
        // The isNight cache is written here after the dispatch.
        navFullView.dispatchSkin(getSkinProvider(expressMode));
        isNight = expressMode ? 1 : 2;
        // 3: highway, 2: ordinary road
        RestoreNaviManager.getInstance().saveNaviType(isHighWay ? 3 : 2);
    }

    @Override
    public void showFastRoadView(ViewGroup parentView, boolean isOnFastRoad, long RemainDistance,
                                 String remainTime, String Landdir, int beSelectedRouteIndex, String exitName, long cachedAddedFastTime) {
        // Clears the close-confirm view, shows the fast-road view with the presenter, and moves
        // the logo to dialog mode.
        navFullView.removeCloseConfirmView();
        navFullView.showFastRoadView(parentView, isOnFastRoad, RemainDistance, remainTime, Landdir, beSelectedRouteIndex, navigationPresenter, exitName, cachedAddedFastTime);
        logoAndScaleLSPresenter.resetScaleAndLogoPosition(LogoAndScaleLSPresenter.MODE_DIALOG_SHOW, "FastRoad_show");
    }

    @Override
    public FrameLayout addConditionOutLayout(View view) {
        return null;
    }

    @Override
    public void removeConditionOutLayout() {

    }

    @Override
    public void addOutLayout(View roadConditionView) {

    }

    @Override
    public void removeOutLayout() {

    }

    @Override
    public void updateRouteLightCnt(int routeCnt) {
        navFullView.updateRouteLightCnt(routeCnt);
    }

    @Override
    public void resetGpsSpeedStatus() {
        // Same gate as updateSpeedStatus: a disabled speed button is hidden instead of reset.
        if (!option.speedBtnVisible) {
            navFullView.updateSpeedStatus(false, null);
            return;
        }
        navFullView.resetGpsSpeedStatus();
    }

    @Override
    public void onArriveBasicRouteDest() {
        // Reaching the basic-route destination switches the inner card to road-net state with
        // canShow true.
        navFullView.updateRoadNetCardView(false, true);
    }

    @Override
    public boolean isLandscapeInBigInfoView() {
        return navFullView.isLandscapeInBigInfoView();
    }

    @Override
    public void setOuterDialogShow(boolean isShow) {
        // Uses the same raw mode values as the settings and report branch of onDialogShow: 2 while
        // shown, 0 when closed.
        navFullView.setOuterDialogShow(isShow);
        logoAndScaleLSPresenter.resetScaleAndLogoPosition(
                isShow ? 2 : 0, "pass_way_dialog");
    }


    @Override
    public int getBigViewActualWidth() {
        return navFullView.getBigViewActualWidth();
    }

    @Override
    public void onDialogShow(boolean show, int dialogType, String bundleName) {
        // While the big view is showing, dialog events are logged and ignored, so neither the
        // inner view nor the logo changes.
        if (navFullView.isBigViewShow()) {
            MR2Log.i(TAG, "onDialogShow (" + show + "," + dialogType + "," + bundleName + ")"
                    + ", but isBigViewShow, return");
            return;
        }
        navFullView.onDialogShow(show, dialogType, bundleName);
        // 4: modify destination dialog
        if (dialogType == 4) {
            // The modify-destination dialog uses mode 3 while shown; every other dialog type uses
            // 2, and closing any of them returns to 0.
            logoAndScaleLSPresenter.resetScaleAndLogoPosition(
                    show ? 3 : 0, "modify_dest_dialog_show");
        } else {
            logoAndScaleLSPresenter.resetScaleAndLogoPosition(
                    show ? 2 : 0, "setting_and_report_show");
        }

    }

    @Override
    public void onDestroy() {
        // Undoes the constructor's immersion and big-view settings before the inner view is
        // destroyed.
        updateHighSpeedImmersionStatus(false);
        navFullView.updateHighSpeedBigViewModeStatus(true);
        navFullView.onDestroy();
    }

    private void hideCommonView() {
        navFullView.hideCommonView();
    }

    private void hideCommonViewExceptSettingsAndExit() {
        navFullView.hideCommonViewExceptSettingsAndExit();
    }

    private void showCommonView() {
        // Pay comes back only when it is both cached as available and allowed by option.
        navFullView.showCommonView(isMainSideShow, isBridgeShow, isPayShow && option.payBtnVisible);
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
    public void showNormalCardView() {
        // The card is shown only when it is not already visible, so repeated calls do not show it
        // again.
        if (navFullView != null && !navFullView.isNormalCardViewVisible()) {
            navFullView.showNormalCardView();
        }
    }

    private SkinProvider getSkinProvider(boolean night) {
        // Both skins are shared singletons, so repeated dispatches reuse the same provider
        // objects.
        return night ? FullNavNightSkinProvider.getInstance() : FullNavDaySkinProvider.getInstance();
    }

    @Override
    public void quitModifyScene() {
        // 调整为默认状态
        showCommonView();
        // Undoes updateShowModifyDestView: common views, normal card, zoom, report through its
        // option gate, and all nav buttons.
        navFullView.showNormalCardView();
        navFullView.updateZoomStatus(true, -1);
        updateReportStatus(true);
        navFullView.updateAllNavBtnStatus(true);
    }

    private int getDimensionPixelSize(int dimenResId) {
        // Resolves against the context inherited from the superclass, which the constructor also
        // uses.
        return context.getResources().getDimensionPixelSize(dimenResId);
    }
}
