/*
 * Connects an in-navigation voice assistant to the navigation screen, map and a host helper passed
 * to the constructor. initVoiceAssist, when the stored settings allow it, creates an assistant
 * presenter for "navi_page" with an action executor and host callbacks, then registers
 * mSelfNavigationCallback with VAManager so voice commands can read ETA and road data, change
 * settings, switch roads and show a traffic report dialog. The isInitVoiceAssitant flag gates
 * resume, broadcast shielding, restart and stop, and the traffic report dialog field is shared by
 * the callback and the lifecycle methods, which hide and clear it. Setting changes return 0 when
 * applied, 1 when the value is already current, and 2 when the input is unknown or saving fails.
 */
package com.didi.nav.ui;

import android.content.Context;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.nav.IActionExecutorWithResult;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.orange.HostCallBack;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didi.map.sdk.assistant.orange.Latlng;
import com.didi.map.sdk.assistant.orange.OrangePresenterFactory;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.didi.map.setting.sdk.HaiTunMapSettingManager;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.assistant.SelfNavigationCallback;
import com.didi.nav.sdk.common.assistant.VAManager;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didi.nav.ui.utils.SettingFunctions;
import com.didi.nav.ui.voiceassist.FullNavActionExecutor;
import com.didi.nav.ui.voiceassist.widget.VoiceTrafficReport;
import com.didi.navi.outer.navigation.INaviWrapper;

public class DidiNaviAssistantPresenter {
    private static final String TAG = "DidiNaviAssistantPresenter";
    private Context context;
    private IDidiNavigationPresenter navigationPresenter;
    private DidiMap didiMap;
    private IAssistantNaviHelper assistantNaviHelper;
    /**
     * Set to true only when a voice command closes navigation through stopNavi; nothing in this
     * class resets it to false.
     */
    public boolean isStopNavByVoice = false;
    private IOrangeAssistantPresenter mOrangePresenter;
    private boolean isInitVoiceAssitant = false;
    private VoiceTrafficReport voiceTrafficReport;

    /**
     * Handed to VAManager once initialization finishes. Most methods forward to
     * navigationPresenter or assistantNaviHelper and return null, 0 or false when that object is
     * null.
     */
    private SelfNavigationCallback mSelfNavigationCallback = new SelfNavigationCallback() {
        @Override
        public void stopNavi() {
            if (navigationPresenter != null) {
                MR2Log.i(TAG, "stopNavi onCloseClick");
                // The flag is raised before onCloseClick, so it is already true while the close
                // handling runs.
                DidiNaviAssistantPresenter.this.isStopNavByVoice = true;
                navigationPresenter.onCloseClick();
            }
        }

        @Override
        public String getETAText() {
            if (navigationPresenter != null) {
                return navigationPresenter.getETAText();
            }
            return null;
        }

        @Override
        public String getEDAText() {
            if (navigationPresenter != null) {
                return navigationPresenter.getEDAText();
            }
            return null;
        }

        @Override
        public String getFormatETAText() {
            if (assistantNaviHelper != null) {
                return assistantNaviHelper.getFormatETAText();
            }
            return null;
        }

        @Override
        public boolean isFullScreen() {
            if (navigationPresenter != null) {
                return navigationPresenter.getIsFullAllMode();
            }
            return false;
        }

        @Override
        public void setFullScreen(int screenMode) {
            if (navigationPresenter != null) {
                navigationPresenter.fullScreenByAssistant(screenMode);
            }
        }

        @Override
        public String getNextBroadcast() {
            if (navigationPresenter != null) {
                return navigationPresenter.getNextBroadcast();
            }
            return null;
        }

        @Override
        public int getMainSideParallelRoad() {
            if (navigationPresenter != null) {
                return navigationPresenter.getMainSideParallelRoad();
            }
            return 0;
        }

        @Override
        public int getBridgeParallelRoad() {
            if (navigationPresenter != null) {
                return navigationPresenter.getBridgeParallelRoad();
            }
            return 0;
        }

        @Override
        public boolean switchBridge(int position) {
            if (navigationPresenter != null) {
                return navigationPresenter.switchBridge(position);
            }
            return false;
        }

        @Override
        public boolean switchMainRoad(int position) {
            if (navigationPresenter != null) {
                return navigationPresenter.switchMainRoad(position);
            }
            return false;
        }

        @Override
        public int setNavVoiceOpen(Context context, boolean isOpen) {
            // Returns 1 when the stored voice setting already equals the request; nothing is saved
            // or pushed to the presenter.
            if (isOpen == HaiTunMapSettingManager.getInstance(context).getNavVoice()){
                return 1;
            }
            // The presenter is updated only after the save succeeds; a failed save returns 2 and
            // leaves playback unchanged.
            if (HaiTunMapSettingManager.getInstance(context).saveNavVoice(isOpen)){
                if (navigationPresenter!=null){
                    navigationPresenter.setNavVoiceOpen(isOpen);
                }
            }else {
                return 2;
            }
            return 0;
        }

        @Override
        public int setNavTTSType(Context context, int type) {
            //2 静音
            boolean isOpen = true;
            // Returns 1 when the stored broadcast type already equals the request.
            if (HaiTunMapSettingManager.getInstance(context).getNavTTSBroadcastType() == type){
                return 1;
            }
            // Per the comment above, type 2 is mute: type 2 gives isOpen false, so voice is turned
            // off and the play mode is left alone; any other type turns voice on and sets the play
            // mode to that type. The presenter is updated before the save, so the return value
            // reflects only the save.
            isOpen = type != 2;
            if (navigationPresenter != null) {
                navigationPresenter.setNavVoiceOpen(isOpen);
                if (isOpen){
                    navigationPresenter.setNGVoicePlayMode(type);
                }
            }
            boolean isSucc = HaiTunMapSettingManager.getInstance(context).setNavTTSBroadcastType(type);
            return isSucc ? 0 : 2;
        }

        @Override
        public int setNavTrafficOpen(Context context, boolean isOpen) {
            // Same pattern as setNavVoiceOpen, but the saved traffic status is applied to the
            // map's traffic layer.
            if (isOpen == HaiTunMapSettingManager.getInstance(context).getRouteTrafficStatus()){
                return 1;
            }
            if (HaiTunMapSettingManager.getInstance(context).saveRouteTrafficStatus(isOpen)){
                if (didiMap!=null){
                    didiMap.setTrafficEnabled(isOpen);
                }
            }else {
                return 2;
            }
            return 0;
        }

        @Override
        public int setNavDayNightMode(Context context, String mode) {
            // 1 自动, 2 白天, 3 夜间
            int tartgetVal;
            // Maps the spoken mode to the stored value 1 auto, 2 day, 3 night. An unknown string
            // returns 2 before settings are read; for example "night" gives 3, and if 3 is already
            // stored the result is 1.
            switch (mode){
                case "day":
                    tartgetVal = 2;
                    break;
                case "night":
                    tartgetVal = 3;
                    break;
                case "auto":
                    tartgetVal = 1;
                    break;
                default:
                    return 2;
            }
            if (tartgetVal == HaiTunMapSettingManager.getInstance(context).getMapNightModeStatus()){
                return 1;
            }
            if (HaiTunMapSettingManager.getInstance(context).saveMapNightModeStatus(tartgetVal)){
                if (navigationPresenter != null) {
                    // Runs only after a successful save and only when a navigation presenter
                    // exists.
                    SettingFunctions.updateDayNightMode(context, navigationPresenter);
                }
            }else {
                return 2;
            }
            return 0;
        }

        @Override
        public int setNavigationModel(Context context, String model) {
            // 1 车头朝上, 2 正北朝上; auto 切换到另一种
            int targetModel;
            // Stored values are 1 heading-up and 2 north-up. "auto" toggles the current value:
            // stored 1 becomes 2, stored 2 becomes 1, and any other stored value returns 2.
            switch (model){
                case "north":
                    targetModel = 2;
                    break;
                case "follow_car_head":
                    targetModel = 1;
                    break;
                case "auto":
                    int curModel  = HaiTunMapSettingManager.getInstance(context).getNavigationDirection();
                    switch (curModel){
                        case 1:
                            targetModel = 2;
                            break;
                        case 2:
                            targetModel = 1;
                            break;
                        default:
                            return 2;
                    }
                    break;
                default:
                    return 2;
            }
            // For "auto" the target always differs from the stored value, so that path either
            // saves or fails and never returns 1.
            if (targetModel == HaiTunMapSettingManager.getInstance(context).getNavigationDirection()){
                return 1;
            }
            if (HaiTunMapSettingManager.getInstance(context).saveNavigationDirection(targetModel)){
                if (navigationPresenter!=null){
                    // Target 1 selects FULL_3D and target 2 selects FULL_3D_NORTH.
                    if (targetModel == 1){
                        navigationPresenter.setNavigationModel(NavigationAdapter.ViewMode.FULL_3D);
                    }else {
                        navigationPresenter.setNavigationModel(NavigationAdapter.ViewMode.FULL_3D_NORTH);
                    }
                }
            }else {
                return 2;
            }
            return 0;
        }

        @Override
        public int voiceTrafficReport() {
            // Any dialog still shown is hidden and dropped first, so at most one report dialog is
            // tracked at a time.
            if (voiceTrafficReport != null) {
                voiceTrafficReport.hideDialog();
                voiceTrafficReport = null;
            }
            voiceTrafficReport = new VoiceTrafficReport();
            // With no navigation presenter the dialog opens in day, portrait style; the landscape
            // width and left margin come from assistantNaviHelper. The method always returns 0.
            voiceTrafficReport.showDialog(context, navigationPresenter != null && navigationPresenter.isNightMode(),
                    navigationPresenter != null && navigationPresenter.isLandscape(),
                    assistantNaviHelper.getBigBitmapActualWidthInlandscape(),
                    assistantNaviHelper.getBottomDialogleftMarginInlandscape());
            return 0;
        }

        @Override
        public void voiceTrafficReportFinish() {
            // Called from onMultiTurnFinish when a multi-turn dialogue ends.
            if (voiceTrafficReport != null) {
                voiceTrafficReport.hideDialog();
                voiceTrafficReport = null;
            }
        }

        @Override
        public void voiceChooseFastRoad() {
            if (navigationPresenter != null) {
                navigationPresenter.voiceChooseFastRoad();
            }
        }

        @Override
        public void voiceCancelFastRoad() {
            if (navigationPresenter != null) {
                navigationPresenter.voiceCancelFastRoad();
            }
        }

        @Override
        public void voiceChooseDynamicRoute() {
            if (navigationPresenter != null) {
                navigationPresenter.voiceChooseDynamicRoute();
            }
        }

        @Override
        public void voiceCancelDynamicRoute() {
            if (navigationPresenter != null) {
                navigationPresenter.voiceCancelDynamicRoute();
            }
        }

        @Override
        public boolean voiceEnterModifyDest(ActionResult result) {
            if (assistantNaviHelper != null) {
                return assistantNaviHelper.voiceEnterModifyDest(result);
            }
            return false;
        }

        @Override
        public boolean voiceCancelModifyDest(ActionResult result) {
            if (assistantNaviHelper != null) {
                return assistantNaviHelper.voiceCancelModifyDest(result);
            }
            return false;
        }

        @Override
        public boolean voiceConfirmModifyDest(ActionResult result) {
            if (assistantNaviHelper != null) {
                return assistantNaviHelper.voiceConfirmModifyDest(result);
            }
            return false;
        }

        @Override
        public INaviWrapper.TrafficInfo getTrafficInfo() {
            if(navigationPresenter != null){
                return navigationPresenter.getTrafficInfo();
            }
            return null;
        }

        @Override
        public boolean refreshRoad(int roadIndex) {
            // Always reports true after asking the presenter to refresh the route at roadIndex.
            navigationPresenter.refreshRoute(roadIndex);
            return true;
        }

        @Override
        public boolean changeRoad(ActionExecResult res) {
            // The result comes only from changeBetterRoute; res is not read.
            return navigationPresenter.changeBetterRoute();
        }
    };


    public DidiNaviAssistantPresenter(Context context, IDidiNavigationPresenter navigationPresenter, DidiMap didiMap, IAssistantNaviHelper presenter) {
        this.context = context;
        this.navigationPresenter = navigationPresenter;
        this.didiMap = didiMap;
        this.assistantNaviHelper = presenter;
    }

    void initVoiceAssist() {
        // When the stored allow-voice-assist setting is false, nothing is created and the flag
        // stays false, so onResume, interruptBroadcastTts and interruptAndRestart return early.
        if (HaiTunMapSettingManager.getInstance(context).getIsAllowVoiceAssist()) {
            innerInitVoiceAssistant();
        }
    }

    private void innerInitVoiceAssistant() {
        // Makes repeated initialization a no-op until stopVoiceAssistant clears the flag.
        if (isInitVoiceAssitant) {
            MR2Log.e(TAG, "init return for has alrady init");
            return;
        }

        isInitVoiceAssitant = true;
        mOrangePresenter = OrangePresenterFactory.makePresenter(context, "navi_page");
        mOrangePresenter.onCreate(IOrangeAssistantPresenter.InitParamsBuilder.create()
                .actionExecutor(new IActionExecutorWithResult() {
                    @Override
                    public ActionExecResult executeAction(ActionResult actionResult) {
                        // Each recognized action is delegated to FullNavActionExecutor with the
                        // page context and map.
                        return FullNavActionExecutor.executeAction(context, didiMap, actionResult);
                    }
                })
                .hostCallBack(new HostCallBack() {
                    @Override
                    public boolean onWakeupWithResult(boolean isWakeUpKey, IHintSoundPlayDone play) {
                        //设置VA正在使用
                        VAManager.getInstance().setIsUsedVoiceassistInNav(context, true);
                        if (navigationPresenter != null) {
                            return navigationPresenter.showVoiceAssistCard("navi_page", isWakeUpKey, play, null, false);
                        }
                        // Without a navigation presenter the wake-up still reports true.
                        return true;
                    }

                    @Override
                    public void audioPermissionForbiden(boolean isForbidden) {
                        if (navigationPresenter != null) {
                            navigationPresenter.audioPermissionForbiden(isForbidden);
                        }
                    }

                    @Override
                    public void audioPermissionForbiddenInCallState(boolean isForbidden) {
                        if (navigationPresenter != null) {
                            navigationPresenter.audioPermissionForbiddenInCallState(isForbidden);
                        }
                    }

                    @Override
                    public void onMultiTurnFinish() {
                        // Reads the callback registered in VAManager rather than the field, so it
                        // ends whichever traffic report that callback tracks.
                        SelfNavigationCallback callback = VAManager.getInstance().getSelfNavigationCallback();
                        if (callback != null) {
                            callback.voiceTrafficReportFinish();
                        }
                    }

                    @Override
                    public Latlng getHostMapCenter() {
                        // Converts the map camera target to the assistant's Latlng type; returns
                        // null when the map, camera position or target is missing.
                        if (didiMap != null && didiMap.getCameraPosition() != null) {
                            LatLng latlng = didiMap.getCameraPosition().target;
                            if (latlng != null) {
                                return new Latlng(latlng.latitude, latlng.longitude);
                            }
                        }
                        return null;
                    }

                    @Override
                    public String getCurrentRoadName() {
                        if (navigationPresenter != null) {
                            return navigationPresenter.getCurRoadName();
                        }
                        // Returns an empty string, not null, when there is no navigation
                        // presenter.
                        return "";
                    }

                })
                .build());
        // Registered last, after the assistant presenter has been created.
        VAManager.getInstance().openSelfNavigation(mSelfNavigationCallback);
    }

    public void stopVoiceAssistant() {
        if (isInitVoiceAssitant) {
            // VAManager is told to quit only when initialization ran; the flag is cleared in every
            // case so a later initVoiceAssist can run again.
            VAManager.getInstance().quitSelfNavigation();
        }
        isInitVoiceAssitant = false;

        if (mOrangePresenter != null) {
            mOrangePresenter.onDestroy();
        }
    }

    public void onOneKeyReportDialogDismiss() {

    }

    public void onOneKeyReportDialogShow() {
        // The one-key report dialog takes over the screen, so any voice traffic report is hidden
        // and dropped.
        if (voiceTrafficReport != null) {
            voiceTrafficReport.hideDialog();
            voiceTrafficReport = null;
        }
    }

    private boolean isInFullNav() {
        if (navigationPresenter != null) {
            return navigationPresenter.isInFullNav();
        }
        return false;
    }

    public void onResume() {
        MR2Log.i(TAG, "onResume isInitVoiceAssitant = " + isInitVoiceAssitant);
        if (!isInitVoiceAssitant) {
            return;
        }

        // The assistant presenter resumes only while initialized and in full navigation.
        if (isInFullNav()){
            if (mOrangePresenter != null) {
                mOrangePresenter.onResume();
            }
        }
    }

    public void onPause() {
        MR2Log.i(TAG, "onPause");
        // Does not check the init flag; the null check on mOrangePresenter covers the case where
        // the assistant was never created. Pausing also closes the assistant view and any traffic
        // report.
        if (isInFullNav()){
            if (mOrangePresenter != null) {
                mOrangePresenter.onPause();
            }
            if (navigationPresenter != null) {
                navigationPresenter.pauseQuitVoiceAssistView();
            }
            if (voiceTrafficReport != null) {
                voiceTrafficReport.hideDialog();
                voiceTrafficReport = null;
            }
        }
    }

    /**
     * Returns true to mean the navigation broadcast is shielded, as the log text shows; false for
     * null text or an uninitialized assistant.
     */
    public boolean interruptBroadcastTts(DiDiTtsText ttsText) {
        if (ttsText == null) {
            MR2Log.i(TAG, "interruptBroadcastTts ttsText is null");
            return false;
        }
        if (!isInitVoiceAssitant) {
            MR2Log.i(TAG, "interruptBroadcastTts isInitVoiceAssitant false");
            return false;
        }
        //VA正在聆听或思考 或者 VA正在播报
        if ((VoiceManager.getInstance().isInVoiceListeningThinking() || VoiceManager.getInstance().isInVoiceSpeaking()) &&
                MapNavApollo.getIsShieldVoiceBroadcastInAssistant()) {
            MR2Log.i(TAG, "onVoiceBroadcast:Shield:" + ttsText);
            // Shields only when the assistant is listening, thinking or speaking and the remote
            // switch from MapNavApollo enables shielding.
            return true;
        }
        return false;
    }

    public void enterModifyScene(int type) {
        // 1 单目的地, 2 多目的地
        WakeScene scene = null;
        // Per the comment above, type 1 is single destination and 2 is multiple destinations; any
        // other type is ignored.
        if (type == 1) {
            scene = WakeScene.MODIFY_DEST_SINGLE;
        } else if (type == 2) {
            scene = WakeScene.MODIFY_DEST_MULTI;
        }

        if (scene != null) {
            VoiceManager.getInstance().enterWakeScene(context, "navi_page", scene, null);
        }
    }

    public void quitModifyScene(int type) {
        // 1 单目的地, 2 多目的地
        WakeScene scene = null;
        // Uses the same type mapping as enterModifyScene so the scene entered is the one quit.
        if (type == 1) {
            scene = WakeScene.MODIFY_DEST_SINGLE;
        } else if (type == 2) {
            scene = WakeScene.MODIFY_DEST_MULTI;
        }

        if (scene != null) {
            VoiceManager.getInstance().quitWakeScene("navi_page", scene);
        }

    }

    public void interruptAndRestart() {
        if (isInitVoiceAssitant && mOrangePresenter != null) {
            // Both onPause and onResume check isInFullNav, so the restart has an effect only in
            // full navigation.
            onPause();
            onResume();
        }
    }

    public void exchangePortrailAndLandscape() {
        // After rotation, an open traffic report is shown again with the current orientation and
        // night mode; nothing happens when no dialog exists.
        if (voiceTrafficReport != null){
            voiceTrafficReport.showDialog(context, navigationPresenter != null && navigationPresenter.isNightMode(),
                    navigationPresenter != null && navigationPresenter.isLandscape(),
                    assistantNaviHelper.getBigBitmapActualWidthInlandscape(),
                    assistantNaviHelper.getBottomDialogleftMarginInlandscape());
        }
    }

    /**
     * Supplied by the host: destination-change actions, landscape dialog layout values and the
     * formatted ETA text used by the voice callback.
     */
    interface IAssistantNaviHelper {

        boolean voiceEnterModifyDest(ActionResult actionResult);
        boolean voiceCancelModifyDest(ActionResult actionResult);
        boolean voiceConfirmModifyDest(ActionResult actionResult);

        int getBottomDialogleftMarginInlandscape();

        int getBigBitmapActualWidthInlandscape();

        String getFormatETAText();
    }
}
