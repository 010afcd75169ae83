/*
 * Adapts the portrait full-screen navigation callbacks of SelfNavigationView onto a FullNavView,
 * which this class builds and which receives nearly every call. Option flags can block or
 * force-hide the report, speed and pay buttons before a call reaches the view. The class remembers
 * whether the main-side, bridge and pay buttons were last requested. That lets them come back
 * after a temporary layout hides them, such as big view, voice assistant, MJO, dynamic route or
 * destination change. Mode switches also move the map logo and scale through
 * LogoAndScalePresenter, and isNight records the applied skin so an unchanged day or night state
 * is not dispatched again.
 */
package com.didi.nav.ui.widget.full.portrait;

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
import com.didi.nav.ui.utils.RestoreNaviManager;
import com.didi.nav.ui.widget.SelfNavigationView;
import com.didi.nav.ui.widget.skin.FullNavDaySkinProvider;
import com.didi.nav.ui.widget.skin.FullNavNightSkinProvider;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;

import java.util.ArrayList;
import java.util.List;

public class FullNavigationView extends SelfNavigationView {
    private static final String TAG = "FullNavigationView";

    /**
     * The real navigation view. getRealNavigationView hands it out, and almost every method below
     * forwards to it.
     */
    private FullNavView navFullView;
    /**
     * Holds -1 until a day or night skin is dispatched from this class, then 1 or 2. The
     * constructor picks its skin from option.isNight without setting this field, so the first
     * updateNavNightStatus always dispatches a skin.
     */
    private int isNight = -1;
    private MapView mapView;
    private LogoAndScalePresenter logoAndScalePresenter;
    /**
     * Fixed bottom margin for big view mode: 10 dp passed through UtilsFunction.dip once at
     * construction and returned unchanged by getBigmodeBottomMargin.
     */
    private final int fullnaviBottomMarginInBigMode;
    private final Option option;
    /**
     * Records the last requested visibility, even when canExpose blocked the actual show, so later
     * restore paths can bring the button back.
     */
    private boolean isMainSideShow;
    /**
     * Same pattern as isMainSideShow, for the bridge button.
     */
    private boolean isBridgeShow;
    /**
     * Same pattern for the pay button. Restore paths other than onOperationStatus also require
     * option.payBtnVisible before showing it.
     */
    private boolean isPayShow;

    public FullNavigationView(Context context, Option option, MapView mapView) {
        super(context);
        // The view is created before the option field is assigned, so its skin and big view scale
        // come straight from the constructor argument.
        navFullView = new FullNavView(context, null, -1, getSkinProvider(option.isNight), option.bigViewScale);
        this.option = option;
        navFullView.setOption(option);
        this.mapView = mapView;

        // The presenter works on the map's UI settings, so mapView must already have a map when
        // this view is built.
        logoAndScalePresenter = new LogoAndScalePresenter(context, mapView.getMap().getUiSettings());
        logoAndScalePresenter.resetScaleAndLogoPosition(LogoAndScalePresenter.MODE_NORMAL, "init");
        fullnaviBottomMarginInBigMode = UtilsFunction.dip(context, 10.0f);
        // Starts in normal mode: high-speed immersion is on and high-speed big view mode is off.
        // onDestroy sets the two flags back the other way.
        updateHighSpeedImmersionStatus(true);
        navFullView.updateHighSpeedBigViewModeStatus(false);

        navFullView.setOuterListener(new FullNavView.OuterListener() {
            @Override
            public int getMapHeight() {
                // Returns the longer side of the map view whatever its orientation, e.g. 1080x2340
                // and 2340x1080 both give 2340.
                if (FullNavigationView.this.mapView.getHeight() > FullNavigationView.this.mapView.getWidth()) {
                    return FullNavigationView.this.mapView.getHeight();
                } else {
                    return FullNavigationView.this.mapView.getWidth();
                }
            }
        });
    }

    @Override
    public void onActionTimeTick() {
        navFullView.resetEtaEdaInfo();
    }

    @Override
    public void updateEtaEda(int etaTime, int remainDistance, int arriveTime) {
        // arriveTime is scaled by 1000 and added to the current millisecond clock, so it is
        // treated as seconds from now. For example, 600 stores an end time ten minutes ahead for
        // navigation restore.
        RestoreNaviManager.getInstance().saveNaviEndTimestamp(arriveTime * 1000 + System.currentTimeMillis());
        navFullView.updateEtaEda(etaTime, remainDistance);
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
    public void updateNextRoadName(String nextRoadName) {
        navFullView.updateNextRoadName(nextRoadName);
    }

    @Override
    public void updateHighWayStatus(boolean visible, int resid) {
        navFullView.updateHighWayStatus(visible, resid);
    }

    @Override
    public void updateDirectionIcon(String guideIconUrl) {
        //Ignore.
    }

    @Override
    public void updateDirectionIcon(Bitmap bitmap, Bitmap nextIcon) {
        navFullView.updateDirectionIcon(bitmap, nextIcon);
        // Each new turn icon also puts the road net card view into its displayed state.
        navFullView.updateRoadNetCardView(true);
    }

    @Override
    public void updateContinueTurnDirection(Bitmap bitmap, String distance, String unit) {
        navFullView.updateContinueTurnDirection(bitmap, distance, unit);
    }

    @Override
    public int getDetalHeightWithNextDirection() {
        return navFullView.getDetalHeightWithNextDirection();
    }

    @Override
    public void updateLaneView(boolean isShow, NavigationLaneDescriptor navigationLaneDescriptor) {
        //Ignore.
    }

    @Override
    public void updateDirectionText(String text) {
        navFullView.updateDirectionText(text);
    }

    @Override
    public void updateNextDistanceView(boolean show, String distance, String unit) {
        navFullView.updateNextDistanceView(show, distance, unit);
    }

    @Override
    public void updateReportStatus(boolean isShow) {
        // Returns without touching the view, so a disabled report button keeps whatever state the
        // view already had.
        if (!option.reportBtnVisible) {
            return;
        }
        navFullView.updateReportStatus(isShow, 0);
    }

    @Override
    public void updateQuickSettingStatus(boolean isShow) {
        navFullView.updateNavModeStatus(isShow);
    }

    @Override
    public void updateBridgeStatus(boolean isShow, int btnType, boolean canExpose) {
        // Stored before the canExpose check so the request survives a suppressed show.
        isBridgeShow = isShow;

        // The button appears only when it is both requested and allowed to be exposed. In every
        // other case it is hidden, and btnType is still passed through.
        if (isShow && canExpose) {
            navFullView.updateBridgeStatus(true, btnType);
        } else {
            navFullView.updateBridgeStatus(false, btnType);
        }
    }

    @Override
    public boolean isBridgeVisable() {
        // Returns false when there is no view to ask.
        return navFullView != null ? navFullView.isNavBridgeBtnVisable() : false;
    }

    @Override
    public void updateMainSideStatus(boolean isShow, int ortternType, boolean canExpose) {
        // Stored before the canExpose check, as with the bridge flag.
        isMainSideShow = isShow;

        if (isShow && canExpose) {
            navFullView.updateMainSideStatus(true, ortternType);
        } else {
            navFullView.updateMainSideStatus(false, ortternType);
        }
    }

    @Override
    public boolean isMainSideVisable() {
        return navFullView != null ? navFullView.isNavMainSideBtnVisable() : false;
    }

    @Override
    public void updateZoomStatus(boolean isShow, int orttenType) {
        navFullView.updateZoomStatus(isShow, orttenType);
    }

    @Override
    public void updateHighSpeedImmersionStatus(boolean isShow) {
        navFullView.updateHighSpeedImmersionStatus(isShow);
    }

    @Override
    public void onShowHighwayFacility(ArrayList<NavHighwayFacility> highwayEdogList) {
        navFullView.onShowHighwayFacility(highwayEdogList);
    }

    @Override
    public void onUpdateHighwayFacility(ArrayList<NavHighwayFacility> highwayEdogList) {
        navFullView.onUpdateHighwayFacility(highwayEdogList);
    }

    @Override
    public void onHideHighwayFacility() {
        navFullView.onHideHighwayFacility();
    }

    @Override
    public void updatePayStatus(boolean isShow, String payInfo, boolean canExpose) {
        // Stored before the canExpose check. Both branches pass 0 as the last argument, while the
        // restore paths pass -1.
        isPayShow = isShow;

        if (isShow && canExpose) {
            navFullView.updatePayStatus(true, payInfo, 0);
        } else {
            navFullView.updatePayStatus(false, payInfo, 0);
        }
    }

    @Override
    public void onLaneLinePicture(int i, NavigationLaneDescriptor navigationLaneDescriptor, String s) {
        navFullView.onLaneLinePicture(i, navigationLaneDescriptor, s);
    }

    @Override
    public void updateNavNightStatus(boolean isNight) {
        // 1 = night, 2 = day
        int n = isNight ? 1 : 2;
        // Dispatches only on a real change. Calling with true twice applies the night skin once
        // and skips the second call.
        if (this.isNight != n) {
            SkinProvider provider = getSkinProvider(isNight);
            navFullView.dispatchSkin(provider);
            this.isNight = n;
        }

    }

    @Override
    public void updateSpeedStatus(boolean visible, NavSpeedInfo info) {
        // When the option disables the speed button, the view is forced hidden with null info
        // instead of leaving it unchanged, unlike updateReportStatus.
        if (!option.speedBtnVisible) {
            navFullView.updateSpeedStatus(false, null);
            return;
        }
        navFullView.updateSpeedStatus(visible, info);
    }

    @Override
    public void updateBigBitmap(BigViewData bigViewData) {
        // Any open close-confirm view is removed before the big view bitmap is drawn, so it does
        // not stay over the new content.
        navFullView.removeCloseConfirmView();
        navFullView.updateBigBitmap(bigViewData);
    }

    public void setOuterNavigationCallback() {
    }

    @Override
    public void setPresenter(DiDiNavigationContract.INavigationPresenter navigationPresenter) {
        super.setPresenter(navigationPresenter);
        // Both the superclass and the real view receive the presenter. Later methods read
        // navigationPresenter for scene checks and pass it into popup windows.
        navFullView.initNavigationPresenter(navigationPresenter);
    }

    @Override
    public View getRealNavigationView() {
        return navFullView;
    }

    @Override
    public void showNavNormalCardView(int errorCode) {
        MR2Log.i(TAG, "showNavNormalCardView navStatus " + errorCode);
        // reset general view, and show normal view.
        if (errorCode == 0) {
            MR2Log.i(TAG, "showNavNormalCardView firstShowNavNormalCardView");
            navFullView.firstShowNavNormalCardView();
        } else {
            MR2Log.i(TAG, "showNavNormalCardView showNavErrorView ");
            navFullView.showNavErrorView(errorCode);
        }
    }

    @Override
    public void updateRoadNetCardView(boolean display, boolean showCurMainSideRoadNet) {
        // Hiding the card always hides both buttons. Showing it restores them from the stored
        // flags only when showCurMainSideRoadNet is true, and otherwise leaves the buttons as they
        // are.
        if (!display) {
            navFullView.updateMainSideStatus(false, -1);
            navFullView.updateBridgeStatus(false, -1);
        } else if (showCurMainSideRoadNet) {
            navFullView.updateMainSideStatus(isMainSideShow, -1);
            navFullView.updateBridgeStatus(isBridgeShow, -1);
        }
        navFullView.updateRoadNetCardView(display);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return navFullView.onKeyDown(keyCode, event);
    }

    public boolean isOnKeyDownAction() {
        return navFullView.isOnKeyDownAction();
    }

    @Override
    public void changeNormalToBig(boolean isVoiceAssistantShow) {
        // Logo and scale move to big view positions before the view animates. The tag string only
        // identifies the caller.
        logoAndScalePresenter.resetScaleAndLogoPosition(LogoAndScalePresenter.MODE_BIGVIEW, "n2b");
        navFullView.changeNormalToBig();
    }

    @Override
    public void changeNormalToBigVoice(boolean needHideEta, String content, SimpleDidiVoiceListener simpleDidiVoiceListener, boolean b, IHintSoundPlayDone soundDone, WakeScene wakeScene, boolean startListen) {
        logoAndScalePresenter.resetScaleAndLogoPosition(LogoAndScalePresenter.MODE_BIGVIEW, "n2bv");
        navFullView.changeNormalToBigVoice(needHideEta, content, simpleDidiVoiceListener, b, soundDone, wakeScene, startListen);
    }

    @Override
    public void changeBigToNormal() {
        logoAndScalePresenter.resetScaleAndLogoPosition(LogoAndScalePresenter.MODE_NORMAL, "b2n");
        // Normal-mode controls come back only after the animation ends, and only if neither the
        // MJO layout nor the dynamic view took over in the meantime, because those states keep
        // their own reduced layout.
        navFullView.changeBigToNormal(new NavAnimationHelper.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                // Skips the restore when the view is gone by the time the animation finishes.
                if (navFullView == null) {
                    return;
                }

                boolean mjoVisible = navFullView.getNavMjoLayoutVisible();
                boolean dynamicViewVisible = navFullView.getNavDynamicViewVisible();
                MR2Log.i(TAG, "changeBigToNormal End, isMJOVisible:" + mjoVisible + ", isDynamicViewShow:" + dynamicViewVisible);
                if (!mjoVisible && !dynamicViewVisible) {
                    updateHideBigModeView();
                }
            }
        });
        // The bottom card is shown at once rather than from the animation callback.
        navFullView.showBottomCardView();
    }

    @Override
    public void changeBigVoiceToNormal() {
        logoAndScalePresenter.resetScaleAndLogoPosition(LogoAndScalePresenter.MODE_NORMAL, "bv2n");
        // After the animation, voice-mode hiding is undone only if the big view did not reappear
        // and the presenter is not in the modify scene. The modify scene keeps its layout until
        // quitModifyScene.
        navFullView.changeBigVoiceToNormal(new NavAnimationHelper.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                boolean bigViewVisible = navFullView.getBigViewVisible();
                boolean modifying = false;
                if (navigationPresenter != null && navigationPresenter.isInModifyScene()) {
                    modifying = true;
                }
                if (!bigViewVisible && !modifying) {
                    updateHideBigVoiceModeView();
                }
            }
        });
    }

    @Override
    public void changeNormalToNavEnd(NavEndData navEndData) {
        // Nav end data goes through the same big bitmap path and the same normal-to-big switch as
        // a crossing enlargement, but the logo and scale are not moved.
        navFullView.updateBigBitmap(navEndData);
        navFullView.changeNormalToBig();
    }

    @Override
    public void changeNavEndToNormal() {
        // A null callback means nothing is restored after the animation, unlike changeBigToNormal.
        navFullView.changeBigToNormal(null);
    }

    @Override
    public void onOperationStatus(boolean needShow, boolean autoScale) {
        // When operation mode ends, the presenter may instead show a pending crossing enlargement,
        // or then a nav end view. Either one returns early, so the quiet layout below is skipped.
        if (!needShow) {
            if (navigationPresenter.checkNeedShowCrossingEnlargementOnBack("operation-false")) {
                return;
            }

            if (navigationPresenter.checkNeedShowNavEndOnBack("operation-false")) {
                return;
            }
        }

        // Operation mode hides the road condition view and quiet mode shows it. The zoom button is
        // shown in both, with type 2 or 1.
        if (needShow) {
            updateNormalOperationView();
            updateZoomStatus(true, 2);
        } else {
            updateNormalQuietView();
            updateZoomStatus(true, 1);
        }

        updateQuickSettingStatus(true);
        // Main-side and bridge buttons are re-shown from their stored flags only when autoScale is
        // set.
        if (isMainSideShow && autoScale) {
            navFullView.updateMainSideStatus(true, -1);
        }

        if (isBridgeShow && autoScale) {
            navFullView.updateBridgeStatus(true, -1);
        }

        // The pay button is re-shown whenever it was requested, regardless of autoScale or
        // option.payBtnVisible.
        if (isPayShow) {
            navFullView.updatePayStatus(true, "", -1);
        }
    }

    @Override
    public void showDynamicView(ViewGroup viewGroup, long gpsTime, String remind, int interval, int elasped, boolean b, int eventType, boolean handled, boolean voiceAssistantShow, long distance, DynamicRouteListener.TextParam textParam) {
        navFullView.showDynamicView(viewGroup, gpsTime, remind, interval, elasped, navigationPresenter, b, eventType, handled, voiceAssistantShow, distance, textParam);
    }

    @Override
    public void hideDynamicView() {
        navFullView.hideDynamicView();
    }

    @Override
    public void showRoadYawWindow(ViewGroup viewGroup, CachedNavigationData.RoadYawData roadYawData, boolean voiceAssistantShow, int maxHeight, String orderId, String userId, String driverId, long taskType) {
        // A close-confirm view is cleared first so it does not sit over the yaw window.
        navFullView.removeCloseConfirmView();
        navFullView.showRoadYawWindow(viewGroup, roadYawData, voiceAssistantShow, maxHeight, orderId, userId, driverId, taskType, navigationPresenter);
    }

    @Override
    public boolean hideRoadYawWindow() {
        return navFullView.forceCloseRoadYawWindow();
    }

    @Override
    public void updateGpsSignalView(boolean isLoss) {
        navFullView.updateGpsSignalView(isLoss);
    }

    @Override
    public void updateGpsStatus(int status) {
        if (navFullView != null) {
            navFullView.onGpsStatusChange(status);
            // Status 1 is the case passed as signal loss, so every other status shows the signal
            // as present.
            navFullView.updateGpsSignalView(status == 1);
        }
    }

    @Override
    public void onMapVisibility(boolean visible) {
        if(navFullView != null) {
            navFullView.onMapVisibility(visible);
        }
    }

    @Override
    public void offRouteToast(String content) {
        SelfDrivingProvider.getToastProvider().showShortWarningToast(content);
    }

    @Override
    public void updateAllNavBtnStatus(boolean isshow) {
        navFullView.updateAllNavBtnStatus(isshow);
    }

    @Override
    public MapRoadConditionsHolder getMapRoadConditionsHolder() {
        return navFullView.getRoadConditionHolder();
    }

    @Override
    public void setIsAllowVoiceAssist(boolean isAllowVoiceAssist) {
        navFullView.setIsAllowVoiceAssist(isAllowVoiceAssist);
    }

    @Override
    public void updateZoomAllView() {
        // Zoom-all and zoom-back form a pair: hideCommonView(false) on the way in, and
        // showCommonView with the stored button flags on the way out.
        hideCommonView(false);
    }

    @Override
    public void updateZoomBackView() {
        showCommonView();
    }

    @Override
    public void updateShowBigModeView() {
        // Big view mode hides the common controls and bottom card, and updateHideBigModeView
        // reverses these steps.
        hideCommonView(true);
        navFullView.updateHighSpeedBigViewModeStatus(true);
        navFullView.hideBottomCardView();
    }

    @Override
    public void updateShowBigVoiceModeView() {
        // Same hiding as updateShowModifyDestView. Both are undone by updateHideBigVoiceModeView
        // or quitModifyScene, which run the same steps.
        hideCommonView(true);
        navFullView.updateZoomStatus(false, -1);
        navFullView.updateReportStatus(false, -1);
        navFullView.hideBottomCardView();
    }

    @Override
    public void updateShowModifyDestView() {
        hideCommonView(true);
        navFullView.updateZoomStatus(false, -1);
        navFullView.updateReportStatus(false, -1);
        navFullView.hideBottomCardView();
    }

    @Override
    public void updateHideBigVoiceModeView() {
        navFullView.showBottomCardView();
        showCommonView();
        navFullView.updateZoomStatus(true, -1);
        // Goes through this class's updateReportStatus, so option.reportBtnVisible still decides
        // whether the report button comes back.
        updateReportStatus(true);
    }

    @Override
    public void updateVoiceAssistBtnStatus(boolean isShow) {
        navFullView.updateVoiceAssistBtnStatus(isShow);
    }

    @Override
    public void updateHideBigModeView() {
        navFullView.showBottomCardView();
        showCommonView();
        // Zoom type -1 and the big view mode flag reverse what updateShowBigModeView and
        // updateShowDynamicView set.
        navFullView.updateZoomStatus(true, -1);
        navFullView.updateHighSpeedBigViewModeStatus(false);
    }

    @Override
    public void updateShowDynamicView() {
        // Dynamic view mode hides common controls and zoom and turns on high-speed big view mode.
        // updateHideDynamicView turns these back.
        navFullView.removeCloseConfirmView();
        hideCommonView(true);
        navFullView.updateZoomStatus(false, -1);
        navFullView.updateHighSpeedBigViewModeStatus(true);
    }

    @Override
    public void updateHideDynamicView() {
        showCommonView();
        navFullView.updateZoomStatus(true, -1);
        navFullView.updateHighSpeedBigViewModeStatus(false);
    }

    @Override
    public void updateNormalOperationView() {
        // Operation mode hides the road condition view. Quiet mode in updateNormalQuietView shows
        // it again.
        navFullView.getRoadConditionHolder().hideRoadConditionView();
    }

    @Override
    public void updateNormalQuietView() {
        navFullView.getRoadConditionHolder().showRoadConditionView();
    }

    @Override
    public void updateVoiceStatus(boolean needShow) {
        navFullView.updateVoiceStatus(needShow);
    }

    @Override
    public void onCarPositionChange(int x, int y, float angle) {
        navFullView.onCarPositionChange(x, y, angle);
    }

    @Override
    public void updateMJOVisibilityView(boolean visibility) {
        // Showing MJO moves logo and scale to their MJO positions, keeps the road condition view
        // shown, and hides nav mode, main-side, bridge, pay and zoom buttons.
        if (visibility) {
            logoAndScalePresenter.resetScaleAndLogoPosition(LogoAndScalePresenter.MODE_MJO, "mjoshow");
            navFullView.setNavMjoLayoutVisible(true);
            navFullView.getRoadConditionHolder().showRoadConditionView();
            navFullView.updateNavModeStatus(false);
            navFullView.updateMainSideStatus(false, -1);
            navFullView.updateBridgeStatus(false, -1);
            navFullView.updatePayStatus(false, "", -1);
            navFullView.updateZoomStatus(false, -1);
            navFullView.updateHighSpeedBigViewModeStatus(true);
        } else {
            // Hiding MJO restores normal positions and buttons. Main-side and bridge come back
            // from their flags, and pay also needs option.payBtnVisible.
            logoAndScalePresenter.resetScaleAndLogoPosition(LogoAndScalePresenter.MODE_NORMAL, "mjohide");
            navFullView.setNavMjoLayoutVisible(false);
            navFullView.getRoadConditionHolder().showRoadConditionView();
            navFullView.updateZoomStatus(true, -1);
            navFullView.updateHighSpeedBigViewModeStatus(false);
            navFullView.updateNavModeStatus(true);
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
    public void checkMediaVoice(String deepLink, boolean isNotifyForbiden) {
        navFullView.checkMediaVoice(deepLink, isNotifyForbiden);
    }

    @Override
    public void setNavigationClickListener(DiDiNavigationContract.INavigationView.NavigationClickListener navigationClickListener) {
        navFullView.setNavigationClickListener(navigationClickListener);
    }

    @Override
    public FrameLayout addConditionOutLayout(View view) {
        return navFullView.addConditionOutLayout(view);
    }

    @Override
    public void removeConditionOutLayout() {
        navFullView.removeConditionOutLayout();
    }

    @Override
    public void addOutLayout(View view) {
    }

    @Override
    public void removeOutLayout() {
    }

    @Override
    public void setUseAverageSpeed(boolean useAverageSpeed) {
    }

    @Override
    public void showIllegalParkingView(String popViewText5, String popViewTextGroup5) {
        // Common controls and zoom are shown before the switch, so the illegal parking view opens
        // over a normal layout.
        showCommonView();
        navFullView.updateZoomStatus(true, -1);
        navFullView.changeNormalToIllegal(popViewText5, popViewTextGroup5);
    }

    @Override
    public void hideIllegalParkingView() {
        navFullView.changeIllegalToNormal();
    }

    @Override
    public void audioPermissionForbiden(boolean needTts) {
        navFullView.audioPermissionForbiden(needTts);
    }

    @Override
    public void audioPermissionForbiddenInCallState(boolean needTts) {
        navFullView.audioPermissionForbiddenInCallState(needTts);
    }

    @Override
    public void onExploreCameraEvent(List<NavigationCameraDescriptor> multiDCameras) {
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
    public int getBigmodeTopMargin() {
        // The top margin comes from the view, while the bottom margin is the fixed value computed
        // in the constructor.
        return navFullView.getBigmodeTopMargin();
    }

    @Override
    public int getBigmodeBottomMargin() {
        return fullnaviBottomMarginInBigMode;
    }

    @Override
    public void onNaviModeChanged(boolean isHighWayNavi, boolean isDestinationOnHighWay, boolean isAllowFastRoad) {
        // The highway resource id depends on whether the destination is on a highway and whether
        // fast roads are allowed, not on isHighWayNavi.
        navFullView.updateHighWayStatus(UtilsFunction.getHighWayResourceId(isDestinationOnHighWay, isAllowFastRoad));
        // This picks the skin from the highway flag through getSkinProvider, so highway navigation
        // uses the night skin. It also updates the stored isNight, so a later
        // updateNavNightStatus call re-applies the matching day or night skin.
        navFullView.dispatchSkin(getSkinProvider(isHighWayNavi));
        this.isNight = isHighWayNavi ? 1 : 2;
        // 3 = high way navigation, 2 = normal navigation
        RestoreNaviManager.getInstance().saveNaviType(isDestinationOnHighWay ? 3 : 2);
    }

    /**
     * The flag is passed straight to the view. Big view, voice, modify and dynamic modes pass
     * true, and zoom-all passes false.
     */
    private void hideCommonView(boolean isHide) {
        navFullView.hideCommonView(isHide);
    }

    private void showCommonView() {
        // Restores common controls from the stored flags. The pay button is included only when it
        // was requested and the option allows it.
        navFullView.showCommonView(isMainSideShow, isBridgeShow, isPayShow &&option.payBtnVisible);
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
    public String getFormatETAText() {
        return navFullView.getFormatETAText();
    }

    @Override
    public void showFastRoadView(ViewGroup viewGroup, boolean mCurrentInFast, long naviTime, String remind, String filterParams, int remindType, String orderId, long taskId) {
        navFullView.removeCloseConfirmView();
        // Like the yaw window, any close-confirm view is removed before the fast road popup opens.
        navFullView.showFastRoadView(viewGroup, mCurrentInFast, naviTime, remind, filterParams, remindType, navigationPresenter, orderId, taskId);
    }

    @Override
    public void showFastModeMsg(String msg, int fastModeStayTime) {
        navFullView.showFastModeTips(msg, fastModeStayTime);
    }

    @Override
    public void updateRouteLightCnt(int routeLightCnt) {
        navFullView.updateRouteLightCnt(routeLightCnt);
    }

    @Override
    public void resetGpsSpeedStatus() {
        // Uses the same gating as updateSpeedStatus: a disabled speed button is force-hidden
        // instead of reset.
        if (!option.speedBtnVisible) {
            navFullView.updateSpeedStatus(false, null);
            return;
        }
        navFullView.resetGpsSpeedStatus();
    }

    @Override
    public void quitModifyScene() {
        // Leaving the modify scene runs the same restore steps as updateHideBigVoiceModeView,
        // which changeBigVoiceToNormal skipped while the scene was active.
        navFullView.showBottomCardView();
        showCommonView();
        navFullView.updateZoomStatus(true, -1);
        updateReportStatus(true);
    }

    @Override
    public void resetOnCutoutChanged(boolean hasCutout) {
    }

    @Override
    public void onArriveBasicRouteDest() {
        // Once the basic route destination is reached, the road net card is hidden through its
        // two-argument form.
        navFullView.updateRoadNetCardView(false,true);
    }

    @Override
    public void onDestroy() {
        // Sets immersion and big view mode back the other way from the constructor, then destroys
        // the view, then releases the logo and scale presenter.
        updateHighSpeedImmersionStatus(false);
        navFullView.updateHighSpeedBigViewModeStatus(true);
        navFullView.onDestroy();
        logoAndScalePresenter.onDestory();
    }

    private SkinProvider getSkinProvider(boolean highWayNavi) {
        // True selects the night skin singleton and false selects the day one. Both the night
        // status and the highway flag are passed in here.
        return highWayNavi ? FullNavNightSkinProvider.getInstance() : FullNavDaySkinProvider.getInstance();
    }

    /**
     * Construction-time settings read by the constructor and by the gating checks. bigViewScale
     * defaults to 1.6, and the boolean flags default to false, which hides the report, speed and
     * pay buttons.
     */
    public static class Option {
        public float bigViewScale = 1.6f;
        public boolean isNight;
        public boolean reportBtnVisible;
        public boolean speedBtnVisible;
        public boolean payBtnVisible;
    }
}
