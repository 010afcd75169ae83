/*
 * Adapts the full navigation view contract to the light navigation layout. Each call either
 * forwards to the one LightNavFullView created in the constructor, is empty, or returns a neutral
 * null, false or 0. Some calls also persist state through RestoreNaviManager: the navigation type
 * on mode changes and an end timestamp on ETA updates. setPresenter gives the presenter to both
 * the superclass and the inner view. onKeyDown turns a first Back press into closing a pass-way
 * dialog or a close click.
 */
package com.didi.nav.ui.widget.light;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.sdk.common.assistant.SimpleDidiVoiceListener;
import com.didi.nav.sdk.common.data.CachedNavigationData;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.common.widget.roadcondition.MapRoadConditionsHolder;
import com.didi.nav.ui.utils.RestoreNaviManager;
import com.didi.nav.ui.widget.LightNavViewChangedListener;
import com.didi.nav.ui.widget.SelfNavigationView;
import com.didi.nav.ui.widget.dialog.PassWayDialog;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;

import java.util.List;

public class LightNavigationView extends SelfNavigationView {

    /**
     * Assigned once in the constructor and never reassigned in this class, so it is non-null for
     * the object's whole life.
     */
    private LightNavFullView lightNavFullView;

    public LightNavigationView(Context context, boolean dayMode) {
        super(context);
        // dayMode is fixed here; no method in this class changes it later, and
        // updateNavNightStatus is empty.
        lightNavFullView = new LightNavFullView(context, dayMode);
    }

    /**
     * Adding and removing out-layouts does nothing in this view.
     */
    @Override
    public void addOutLayout(View outLayout) {

    }

    @Override
    public int getBigmodeBottomMargin() {
        return 0;
    }

    @Override
    public int getBigmodeTopMargin() {
        return 0;
    }

    /**
     * Returns null rather than text; ETA and EDA reach the inner view through updateEtaEda
     * instead.
     */
    @Override
    public String getETAText() {
        return null;
    }

    @Override
    public String getEDAText() {
        return null;
    }

    @Override
    public void removeOutLayout() {

    }

    public void setViewChangedListener(LightNavViewChangedListener lightViewChangedListener) {
        lightNavFullView.setViewChangedListener(lightViewChangedListener);
    }

    /**
     * Wraps the listener in one that only delegates to it, so a null startClickListener is
     * accepted here but throws a NullPointerException on the first click.
     */
    public void initStartClickListener(final OnClickListener startClickListener) {
        lightNavFullView.initStartClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startClickListener.onClick(v);
            }
        });
    }

    public void initZoombackClickListener(OnClickListener zoombackClickListener) {
        lightNavFullView.initZoombackClickListener(zoombackClickListener);
    }

    public void initRereshClickListener(OnClickListener refreshClickListener) {
        lightNavFullView.initRereshClickListener(refreshClickListener);
    }

    @Override
    public void updateNextRoadName(String roadName) {
        lightNavFullView.updateNextRoadName(roadName);
    }

    @Override
    public void updateDirectionIcon(String directSvg) {
        lightNavFullView.updateDirectionIcon(directSvg);
    }

    /**
     * Bitmap direction icons are ignored; only the SVG overload changes the light view.
     */
    @Override
    public void updateDirectionIcon(Bitmap realIcon, Bitmap middleIcon) {

    }

    @Override
    public void updateDirectionText(String richDirectStr) {
        lightNavFullView.updateDirectionText(richDirectStr);
    }

    @Override
    public void updateNextDistanceView(boolean isShowBlue, String num, String unit) {
        lightNavFullView.updateNextDistanceView(isShowBlue, num, unit);
    }

    /**
     * The main/side road, report, pay, bridge, zoom and button-state updates that follow are
     * empty, so none of these states show in this view.
     */
    @Override
    public void updateMainSideStatus(boolean mainSideStatus, int updateStatus,
        boolean isInit) {

    }

    @Override
    public void updateReportStatus(boolean showReport) {

    }

    @Override
    public void updatePayStatus(boolean payStatus, String text, boolean isInit) {

    }

    @Override
    public void updateBridgeStatus(boolean bridgeStatus, int updateStatus,
        boolean isInit) {

    }

    @Override
    public void updateZoomStatus(boolean zoomAll, int updateStatus) {

    }

    @Override
    public void updateQuickSettingStatus(boolean showQuiet) {

    }

    @Override
    public void updateAllNavBtnStatus(boolean isGone) {

    }

    @Override
    public void updateVoiceAssistBtnStatus(boolean isGone) {

    }

    @Override
    public void audioPermissionForbiden(boolean forbiden) {

    }

    /**
     * Big-mode, voice-mode and dynamic-view show, hide and change calls are all empty, so calling
     * them changes nothing on screen.
     */
    @Override
    public void updateShowBigModeView() {

    }

    @Override
    public void updateHideBigModeView() {

    }

    @Override
    public void updateShowModifyDestView() {

    }

    @Override
    public void updateShowDynamicView() {

    }

    @Override
    public void updateHideDynamicView() {

    }

    @Override
    public void updateShowBigVoiceModeView() {

    }

    @Override
    public void updateHideBigVoiceModeView() {

    }

    @Override
    public void changeNormalToBig(boolean hasDynamicView) {

    }

    @Override
    public void changeNormalToBigVoice(boolean mIsShowBigModeVoiceSearch,
        String voiceSearchStr, SimpleDidiVoiceListener assistantListener,
        boolean hasDynamicView, IHintSoundPlayDone playTipWidget, WakeScene wakeScene, boolean darkMode) {

    }

    @Override
    public void changeBigToNormal() {

    }

    @Override
    public void changeBigVoiceToNormal() {

    }

    @Override
    public void updateMJOVisibilityView(boolean isVisible) {

    }

    @Override
    public void onLaneLinePicture(int resId, NavigationLaneDescriptor desc, String lang) {
        lightNavFullView.onLaneLinePicture(resId, desc, lang);
    }

    /**
     * Lane pictures are forwarded through onLaneLinePicture, but show/hide requests made here
     * change nothing.
     */
    @Override
    public void updateLaneView(boolean show, NavigationLaneDescriptor desc) {

    }

    /**
     * Returns null, so any caller must cope with having no road-condition holder.
     */
    @Override
    public MapRoadConditionsHolder getMapRoadConditionsHolder() {
        return null;
    }

    /**
     * The highway resource id is chosen by UtilsFunction from the real-time and highway flags, and
     * is passed to the inner view before it switches color scheme.
     */
    @Override
    public void onNaviModeChanged(boolean isNaviStarted, boolean iseRealTimeNavi, boolean isOnHighWay) {
        lightNavFullView
            .updateHighWayStatus(UtilsFunction.getHighWayResourceId(iseRealTimeNavi, isOnHighWay));
        lightNavFullView.onNaviModeChanged(iseRealTimeNavi);

        // Saves 1 when real-time navigation is on and 0 otherwise, so the mode can be read back
        // from RestoreNaviManager.
        RestoreNaviManager.getInstance().saveNaviType(iseRealTimeNavi ? 1 : 0);
    }

    @Override
    public void updateHighWayStatus(boolean isOnHighWay, int resId) {
        lightNavFullView.updateHighWayStatus(isOnHighWay, resId);
    }

    @Override
    public void checkMediaVoice(String voiceName, boolean mediaVoice) {

    }

    /**
     * passTime is treated as seconds. The end timestamp is now plus passTime*1000 ms, and the
     * inner view gets whole minutes by integer division; for example, passTime 659 saves
     * now+659000 ms and passes 10. The product is computed in int before widening, so it stays
     * exact only up to passTime 2147483.
     */
    @Override
    public void updateEtaEda(int remainDis, int remainTime, int passTime) {
        long endTime = System.currentTimeMillis() + (passTime) * 1000;
        RestoreNaviManager.getInstance().saveNaviEndTimestamp(endTime);

        lightNavFullView.updateLightEtaEda(passTime / 60, remainTime);
    }

    @Override
    public void setUseAverageSpeed(boolean userAverageSpeed) {
        lightNavFullView.setUseAverageSpeed(userAverageSpeed);
    }

    @Override
    public void updateSpeedStatus(boolean inGPSWeakStatus, NavSpeedInfo speedInfo) {
        lightNavFullView.updateSpeedStatus(true, speedInfo);
    }

    @Override
    public void resetGpsSpeedStatus() {

    }

    /**
     * strongOrWeak is forwarded unchanged to updateGpsWeak; the inner view decides what each value
     * shows.
     */
    @Override
    public void updateGpsSignalView(boolean strongOrWeak) {
        lightNavFullView.updateGpsWeak(strongOrWeak);
    }

    @Override
    public void updateVoiceStatus(boolean openVoice) {
        lightNavFullView.updateVoiceStatus(openVoice);
    }

    @Override
    public void updateRoadNetCardView(boolean isShow, boolean fromRealChange) {
        lightNavFullView.updateRoadNetCardView(isShow);
    }

    @Override
    public void onExploreCameraEvent(List<NavigationCameraDescriptor> cameraDescriptors) {
        lightNavFullView.updateNavCamera(cameraDescriptors);
    }

    /**
     * This view never shows a yaw window, since showRoadYawWindow is empty, so there is never one
     * to hide and the result is false.
     */
    @Override
    public boolean hideRoadYawWindow() {
        return false;
    }

    @Override
    public void showIllegalParkingView(String title, String confirm) {

    }

    @Override
    public void hideIllegalParkingView() {

    }

    /**
     * The superclass gets the presenter first, then the same presenter goes to the inner view.
     */
    @Override
    public void setPresenter(DiDiNavigationContract.INavigationPresenter viewPresenter) {
        super.setPresenter(viewPresenter);
        lightNavFullView.initNavigationPresenter(viewPresenter);
    }

    /**
     * State 0 shows the normal card for the first time; any other value, for example 2, is passed
     * on to showNavErrorView.
     */
    @Override
    public void showNavNormalCardView(int carOn_who_first_state) {
        if (carOn_who_first_state == 0) {
            lightNavFullView.firstShowNavNormalCardView();
        } else {
            lightNavFullView.showNavErrorView(carOn_who_first_state);
        }
    }

    @Override
    public void updateNavNightStatus(boolean isNight) {

    }

    @Override
    public void showFastModeMsg(String message, int delayTime) {
        lightNavFullView.showFastModeTips(message, delayTime);
    }

    @Override
    public void showFastRoadView(ViewGroup mOutLayout, boolean show, long offsetTime,
        String nextRoadName, String num, int resourceId, String unit, long startTimeStamp) {
        lightNavFullView.showFastRoadView(false, offsetTime, nextRoadName, num, resourceId, unit);
    }

    @Override
    public void hideDynamicView() {
        lightNavFullView.hideDynamicView();
    }

    @Override
    public void showRoadYawWindow(ViewGroup view, CachedNavigationData.RoadYawData roadYawData,
        boolean inRoadYaw, int roadState, String text, String num, String unit,
        long startTimeStamp) {

    }

    /**
     * Off-route messages go to the shared toast provider as short warnings instead of into the
     * light layout.
     */
    @Override
    public void offRouteToast(String msg) {
        SelfDrivingProvider.getToastProvider().showShortWarningToast(msg);
    }

    @Override
    public void updateZoomBackView() {

    }

    @Override
    public void updateZoomAllView() {

    }

    @Override
    public void updateNormalOperationView() {

    }

    @Override
    public void updateNormalQuietView() {

    }

    @Override
    public void resetOnCutoutChanged(boolean isCutoutScreen) {

    }

    @Override
    public void setNavigationClickListener(
        DiDiNavigationContract.INavigationView.NavigationClickListener navigationClickListener) {

    }

    @Override
    public FrameLayout addConditionOutLayout(View view) {
        return null;
    }

    @Override
    public void onMapVisibility(boolean visibility) {
        // Guards against a null inner view before forwarding map visibility.
        if (lightNavFullView != null) {
            lightNavFullView.onMapVisibility(visibility);
        }
    }

    @Override
    public void removeConditionOutLayout() {

    }

    @Override
    public void updateRouteLightCnt(int size) {
        lightNavFullView.updateRouteLightCnt(size);
    }

    @Override
    public View getRealNavigationView() {
        // Returns the inner LightNavFullView created in the constructor, the view that holds the
        // light UI.
        return lightNavFullView;
    }

    @Override
    public void setIsAllowVoiceAssist(boolean isAllowVoiceAssist) {

    }

    @Override
    public void onCarPositionChange(int x, int y, float angle) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a Back key sequence, with repeat count 0, is handled: an open
        // pass-way dialog is removed if there is one, otherwise the inner view's close click runs.
        // Either way, returning true consumes the event, while held-down repeats and other keys go
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!PassWayDialog.removeIfExist(context)) {
                lightNavFullView.performCloseClick();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActionTimeTick() {
        // Each time tick asks the inner view to refresh its ETA/EDA display.
        lightNavFullView.resetEtaEdaInfo();
    }

    @Override
    public void onDestroy() {
        // The null check makes destroy tolerant of a missing inner view; all cleanup is left to
        // LightNavFullView.
        if (lightNavFullView != null) {
            lightNavFullView.onDestroy();
        }
    }

    @Override
    public void onBottomDialogHeightChanged(int height) {
        // Forwards the new bottom dialog height so the inner view can adjust its layout.
        lightNavFullView.onBottomDialogHeightChanged(height);
    }

    /**
     * Operation status changes are not reflected in this view.
     */
    @Override
    public void onOperationStatus(boolean isInOperation, boolean naviStartTag) {

    }
}
