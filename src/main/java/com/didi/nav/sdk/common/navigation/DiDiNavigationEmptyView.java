/*
 * A null-object navigation view: each override of DiDiNavigationBaseView accepts its call and does
 * nothing, so it can stand wherever a navigation view is required but nothing should be drawn or
 * updated. Queries answer with fixed defaults: null for views, holders and text, false for flags
 * and key handling, and 0 for sizes and margins. It keeps no state of its own, so calls may arrive
 * in any order, and repeated calls have no effect.
 */
package com.didi.nav.sdk.common.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.didi.nav.sdk.common.assistant.SimpleDidiVoiceListener;
import com.didi.nav.sdk.common.data.BigViewData;
import com.didi.nav.sdk.common.data.BigViewProgressData;
import com.didi.nav.sdk.common.data.CachedNavigationData;
import com.didi.nav.sdk.common.data.NavEndData;
import com.didi.nav.sdk.common.widget.roadcondition.MapRoadConditionsHolder;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.TrafficCauseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields, and every overridden method below is either empty or a constant return, so
 * the only setup that runs is the base class constructor.
 */
public class DiDiNavigationEmptyView extends DiDiNavigationBaseView {

    /**
     * Only hands the context to the base constructor, so an instance is ready for any call right
     * after construction.
     */
    public DiDiNavigationEmptyView(Context context) {
        super(context);
    }

    /**
     * The listener is dropped, so no click ever reaches it through this view, and a caller that
     * registers one gets no callbacks.
     */
    @Override
    public void setNavigationClickListener(DiDiNavigationContract.INavigationView.NavigationClickListener listener) {
    }

    @Override
    public void onArriveBasicRouteDest() {

    }

    /**
     * Night, big and voice mode switches are ignored, so conflicting or repeated combinations
     * leave nothing to reconcile.
     */
    @Override
    public void onNaviModeChanged(boolean isNight, boolean isBigMode, boolean isVoiceMode) {

    }

    @Override
    public void onCarPositionChange(int cameraLookAtX, int cameraLookAtY, float cameraAngle) {

    }

    @Override
    public void onMapVisibility(boolean visible) {

    }

    @Override
    public void checkMediaVoice(String sceneType, boolean isSupport) {
    }

    @Override
    public void audioPermissionForbiden(boolean isForbidden) {
    }

    @Override
    public void audioPermissionForbiddenInCallState(boolean forbidden) {
    }

    @Override
    public void updateReportStatus(boolean isDisplay) {

    }


    /**
     * Returns null, so a caller that reads road conditions through this view must check for null
     * before using the holder.
     */
    @Override
    public MapRoadConditionsHolder getMapRoadConditionsHolder() {
        return null;
    }

    /**
     * No real view exists behind this object, and null here means there is nothing to add to a
     * layout.
     */
    @Override
    public View getRealNavigationView() {
        return null;
    }

    /**
     * Always false, so logic that branches on a landscape big-info layout takes the other path.
     */
    @Override
    public boolean isLandscapeInBigInfoView() {
        return false;
    }

    /**
     * Nothing was acquired, so nothing is released, and calling it more than once changes nothing.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public void offRouteToast(String message) {

    }

    @Override
    public void updateEtaEda(int etaObtainMinute, int eda, int etaStatus) {

    }

    @Override
    public void hideDynamicView() {

    }

    @Override
    public void updateDirectionIcon(Bitmap currentBitmap, Bitmap nextBitmap) {

    }

    @Override
    public void updateDirectionIcon(String assetName) {

    }

    @Override
    public void updateNextDistanceView(boolean isShow, String distanceFormat, String distanceUnit) {

    }

    @Override
    public void setOuterDialogShow(boolean isShow) {

    }

    @Override
    public void onHideHighwayFacility() {

    }

    /**
     * Reports the bridge indicator as hidden, and isMainSideVisable does the same for its overlay,
     * so callers see both as absent.
     */
    @Override
    public boolean isBridgeVisable() {
        return false;
    }

    @Override
    public boolean isMainSideVisable() {
        return false;
    }

    /**
     * False means no yaw window was hidden, which is consistent because showRoadYawWindow never
     * opens one.
     */
    @Override
    public boolean hideRoadYawWindow() {
        return false;
    }

    /**
     * Margins and width are 0, so layout math that adds them to an offset leaves it unchanged; for
     * example, a top offset of 120 stays 120.
     */
    @Override
    public int getBigmodeTopMargin() {
        return 0;
    }

    @Override
    public int getBigmodeBottomMargin() {
        return 0;
    }

    @Override
    public int getBigViewActualWidth() {
        return 0;
    }

    /**
     * The ETA, EDA and formatted ETA texts are all null rather than empty strings, so any string
     * operation on them needs a null check first.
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
    public String getFormatETAText() {
        return null;
    }

    @Override
    public void onShowHighwayFacility(ArrayList<NavHighwayFacility> routeFacilities) {

    }

    @Override
    public void onUpdateHighwayFacility(ArrayList<NavHighwayFacility> routeFacilities) {

    }

    /**
     * Returning false reports the key event as not consumed, so dispatch moves on to the next
     * handler; for example, a back press still reaches the hosting screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onDialogShow(boolean isLandscapeShow, int highWayStantus, String illegalParkingDialogContent) {

    }

    @Override
    public void onOperationStatus(boolean isShow, boolean isDisableAll) {

    }

    @Override
    public void updateGpsStatus(int poorGpsStatus) {

    }

    @Override
    public void resetGpsSpeedStatus() {

    }

    @Override
    public void setIsAllowVoiceAssist(boolean mIsAllowVoiceAssist) {

    }

    @Override
    public void updateNextRoadName(String nextRoadName) {

    }

    @Override
    public void onExploreCameraEvent(List<NavigationCameraDescriptor> descriptorList) {

    }

    /**
     * The container is never touched, so nothing is added to it and it keeps the children it
     * already had.
     */
    @Override
    public void showRoadYawWindow(ViewGroup container, CachedNavigationData.RoadYawData roadYawData, boolean showYawCloseGuide, int startSeconds, String bottomTipText, String speak, String highLightText, long sid) {

    }

    @Override
    public void showNormalCardView() {

    }

    @Override
    public void updateGpsSignalView(boolean exist) {

    }

    @Override
    public void showIllegalParkingView(String param, String content) {

    }

    @Override
    public void hideIllegalParkingView() {

    }

    @Override
    public void showFastModeMsg(String msg, int networkInfo) {

    }

    @Override
    public void onDisplayTrafficCause(TrafficCauseInfo routeTrafficCauseInfo) {
    }

    @Override
    public void updateRouteLightCnt(int lightCnt) {


    }

    @Override
    public void updateSpeedStatus(boolean isOverSpeed, NavSpeedInfo info) {

    }

    @Override
    public void setUseAverageSpeed(boolean isUseAVGspeed) {

    }

    @Override
    public void updateVoiceAssistBtnStatus(boolean isChecked) {

    }

    @Override
    public void setIsAllowNaviOverspeedAnim(boolean isAllowNaviOverspeedAnim) {

    }

    @Override
    public void updateAllNavBtnStatus(boolean useable) {

    }

    @Override
    public void updateBridgeStatus(boolean isAudioMode, int naviStatus, boolean isShow) {

    }

    @Override
    public void updateMainSideStatus(boolean routeElevatedTag, int naviStatus, boolean isShow) {

    }

    @Override
    public void updateBigBitmap(BigViewData bigViewData) {

    }

    @Override
    public void updateBigViewProgress(BigViewProgressData bigViewProgressData) {

    }

    @Override
    public void updatePayStatus(boolean isShow, String param, boolean isPaying) {

    }

    /**
     * As with the yaw window, the fast-road container is left unchanged, and voiceChooseFastRoad
     * and voiceCancelFastRoad have no shown view to act on.
     */
    @Override
    public void showFastRoadView(ViewGroup container, boolean show, long id, String distFormat, String distUnit, int remain, String hightLightText, long speed) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void updateZoomStatus(boolean visibility, int totalCount) {

    }

    /**
     * Transitions between the normal, big, nav-end and big-voice modes are all no-ops, so the view
     * never enters any mode and paired calls need no matching order.
     */
    @Override
    public void changeNormalToBig(boolean manuallyChanged) {

    }

    @Override
    public void changeBigToNormal() {

    }

    @Override
    public void changeNormalToNavEnd(NavEndData navEndData) {

    }

    @Override
    public void changeNavEndToNormal() {

    }


    @Override
    public void updateZoomAllView() {

    }

    @Override
    public void updateZoomBackView() {

    }

    @Override
    public void updateNavNightStatus(boolean isNight) {

    }

    @Override
    public void updateVoiceStatus(boolean isMuteMode) {

    }


    /**
     * Returns null instead of the given view or a wrapper around it, so a caller that expects a
     * view back receives none.
     */
    @Override
    public View addConditionOutLayout(View view) {
        return null;
    }

    @Override
    public void removeConditionOutLayout() {

    }

    /**
     * The view is not attached anywhere, so removeOutLayout and removeConditionOutLayout have
     * nothing to undo.
     */
    @Override
    public void addOutLayout(View view) {

    }

    @Override
    public void removeOutLayout() {

    }

    @Override
    public void voiceChooseDynamicRoute() {

    }

    @Override
    public void voiceCancelDynamicRoute() {

    }

    /**
     * Ignores every argument, including the text parameters, so no dynamic-route view appears and
     * the matching voice choose or cancel calls have nothing to act on.
     */
    @Override
    public void showDynamicView(ViewGroup container, long id, String highLightText, int startSeconds, int introImageWidth, boolean showImage, int clockTime, boolean isBigRoadView, boolean isPricingRoute, long maxEtaInfoSec, DynamicRouteListener.TextParam textParam) {

    }

    @Override
    public void voiceCancelFastRoad() {

    }

    @Override
    public void voiceChooseFastRoad() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void updateShowModifyDestView() {

    }

    @Override
    public void updateHighSpeedImmersionStatus(boolean isHighSpeedImmersion) {

    }

    @Override
    public void updateHighWayStatus(boolean routeElevatedTag, int naviStatus) {

    }

    @Override
    public void updateRoadNetCardView(boolean needAdd, boolean naviStatus) {

    }

    @Override
    public void updateQuickSettingStatus(boolean mapEmpty) {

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
    public void updateShowBigModeView() {

    }

    @Override
    public void updateHideBigModeView() {

    }

    @Override
    public void updateShowDynamicView() {

    }

    @Override
    public void updateMJOVisibilityView(boolean isDolphin) {

    }

    @Override
    public void updateNormalOperationView() {

    }

    @Override
    public void updateNormalQuietView() {

    }

    @Override
    public void showNavNormalCardView(int localType) {

    }

    /**
     * Neither the voice listener nor the hint-sound callback is ever invoked, so a caller that
     * waits on them for completion receives no signal.
     */
    @Override
    public void changeNormalToBigVoice(boolean showCardView, String voiceText, SimpleDidiVoiceListener listener, boolean isSupportManualActive, IHintSoundPlayDone hintSoundPlayDone, WakeScene wakeScene, boolean stopOnShowDlg) {

    }

    @Override
    public void changeBigVoiceToNormal() {

    }
}
