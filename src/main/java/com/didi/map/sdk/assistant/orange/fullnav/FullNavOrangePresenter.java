/*
 * Runs the voice assistant on the navigation page. It registers a UI listener with VoiceManager
 * under the "navi_page" key, and it installs an action executor with both VoiceManager and
 * NaviAssistManager. Lifecycle calls work only after initVoiceAssist has set isInit. From then on,
 * isPaused and isHide track page state, and the assistant resumes only when both are false. The
 * listener forwards wake-up, permission and multi-turn events to mCallBack. The executor handles
 * brightness, volume, broadcast mode, shutdown and similar actions locally, and passes any other
 * action to mActionExecutor. Each outcome is reported through OrangeActionExecutor with the
 * current session id.
 */
package com.didi.map.sdk.assistant.orange.fullnav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VoiceAssistUIListener;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.nav.IActionExecutor;
import com.didi.map.sdk.assistant.nav.PageName;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.orange.BaseOrangePresenter;
import com.didi.map.sdk.assistant.orange.IAssistantOrangeView;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didi.map.sdk.assistant.orange.Latlng;
import com.didi.map.sdk.assistant.orange.OrangeActionExecutor;
import com.didi.map.sdk.assistant.spi.BIProviderLoader;
import com.didi.map.setting.sdk.HaiTunMapSettingManager;
import com.didi.map.setting.sdk.MapSettingApollo;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.mirilio.settinguserinfo.UserInfos;
import com.sdk.poibase.model.RpcPoiBaseInfo;

//导航页面的语音助手Presenter
public class FullNavOrangePresenter extends BaseOrangePresenter implements IOrangeAssistantPresenter {
    /**
     * Log tag returned by getLogTAG, so the base class's log output for this page carries this
     * label.
     */
    private static final String TAG = "FullNavOrange";

    public FullNavOrangePresenter(Context content, String pageName) {
        super(content, pageName);
    }

    @Override
    public void onCreate(InitParams initParams) {
        super.onCreate(initParams);
        // Registers the listener under "navi_page", the same key that onPause, onHide and
        // onDestroy later pass to clearUiListener.
        VoiceManager.getInstance().setCurPage("navi_page", mVoiceAssistUiListener);
        // The assistant is started only from inside this Runnable, once ensureIsAssistantReady
        // decides to run it, rather than directly after onCreate.
        VoiceManager.getInstance().ensureIsAssistantReady(mContext, new Runnable() {
            @Override
            public void run() {
                NaviAssistManager.getInstance(mContext).startVoiceAssistant();
            }
        });

        // Passes whatever cacheActionExecutor holds at this moment; the field is only assigned in
        // initVoiceAssist, which sets it again on NaviAssistManager at its end.
        NaviAssistManager.getInstance(mContext).setActionExecutor(cacheActionExecutor);

        //有录音权限时上报助手图标展示
        boolean hasPermission = mPermissionCheckerchecker != null && mPermissionCheckerchecker.hasRecordPermission();

        // The icon-show event is sent only with record permission, so the hasPermission argument
        // below is always true. A missing last-known location is reported as latitude 0 and
        // longitude 0.
        if(hasPermission){
            DIDILocation location = DIDILocationManager.getInstance(mContext.getApplicationContext()).getLastKnownLocation();
            AssistantOmegaReport.didiAssistantIconShow(UserInfos.getInstance().getProvider().getUserId(),
                    location == null ? 0 : location.getLatitude(),location == null ? 0 : location.getLongitude(),
                    PageName.getPageNameForOmega(mCurrentPageName),
                    hasPermission,getAssistantProductId());

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Before initVoiceAssist sets isInit, resume is a no-op apart from the super call. After
        // onDestroy clears isInit, it is a no-op again.
        if(isInit){
            isPaused = false;
            // Resume needs both flags clear, and onShow checks the mirror condition. Example:
            // onHide, onPause, onResume leaves isHide true, so nothing resumes until a later
            // onShow finds isPaused false.
            if (!isHide) {
                VoiceManager.getInstance().setCurPage("navi_page", mVoiceAssistUiListener);
                // The assistant is resumed only when NaviAssistManager reports its download as
                // present; otherwise only the listener is re-registered.
                if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                    VoiceManager.getInstance().resumeVoiceAssistant(mCurrentPageName);
                }
            }
            // The executor is re-installed on every resume, whether or not the page is hidden.
            // initAssistantConfig runs here but not in onShow.
            NaviAssistManager.getInstance(mContext).setActionExecutor(cacheActionExecutor);
            initAssistantConfig();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        if(isInit){
            isHide = false;
            if (!isPaused) {
                VoiceManager.getInstance().setCurPage("navi_page", mVoiceAssistUiListener);
                if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                    VoiceManager.getInstance().resumeVoiceAssistant(mCurrentPageName);
                }
            }
            NaviAssistManager.getInstance(mContext).setActionExecutor(cacheActionExecutor);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(isInit){
            // isPaused is set first, so a later onShow cannot resume the assistant until onResume
            // clears it. The listener is then dropped, audio focus released, and the assistant
            // paused with a caller tag.
            isPaused = true;
            VoiceManager.getInstance().clearUiListener("navi_page");
            releaseAudioFocus();
            VoiceManager.getInstance().pauseVoiceAssistant(mContext, "FullNavOrange#onPause", "navi_page");
        }
    }


    @Override
    public void onHide() {
        super.onHide();
        if(isInit){
            // Mirrors onPause with isHide, so either flag alone keeps the assistant paused.
            isHide = true;
            VoiceManager.getInstance().clearUiListener("navi_page");
            releaseAudioFocus();
            VoiceManager.getInstance().pauseVoiceAssistant(mContext, "FullNavOrange#onHide", "navi_page");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing isInit after super makes later resume, show, pause and hide calls skip their
        // assistant work until initVoiceAssist runs again. No pause call is made here.
        isInit = false;
        VoiceManager.getInstance().clearUiListener("navi_page");
    }


    @Override
    protected String getLogTAG() {
        return TAG;
    }

    @Override
    protected boolean isAllow(Context context) {
        // The permission comes from the extra storage for the user's current biz type, so users
        // with different biz types can get different answers.
        int bizType = UserInfos.getInstance().getProvider().getBizType();
        return MapSettingManager.getInstance(context).getExtraStorage(bizType).getIsAllowVoiceAssist();
    }

    /**
     * Bridges voice-engine callbacks into this page. Callbacks that need mCallBack check it for
     * null and do nothing, or log, when it is absent.
     */
    private VoiceAssistUIListener mVoiceAssistUiListener = new VoiceAssistUIListener() {
        @Override
        public void audioPermissionForbiden(boolean isCallState) {
            if (mCallBack != null) {
                mCallBack.audioPermissionForbiden(isCallState);
            }
        }

        @Override
        public void wakeUp(final boolean online, final IHintSoundPlayDone done) {
            // Posts to mHandler, so the callback runs on that handler's thread. mCallBack is read
            // when the Runnable runs, not when wakeUp is called.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallBack == null) {
                        log("wakeup return failed,mCallBack is null");
                        return;
                    }
                    boolean result = mCallBack.onWakeupWithResult(online, done);
                    if (result) {
                        log("wakeup return success");
                    } else {
                        log("wakeup return failed");
                    }

                    //语音助手唤醒打点
                    BIProviderLoader.getInstance().reportOperationEvent(mContext,5,getPageId(),0,"",null);

                }
            });
        }

        @Override
        public Latlng getMapCenter() {
            return FullNavOrangePresenter.this.getHostMapCenter();
        }

        @Override
        public RpcPoiBaseInfo getCurLatLng() {
            // Returns null when the location manager has no last-known fix; otherwise a new object
            // carrying only lat and lng.
            RpcPoiBaseInfo lp = null;
            DIDILocation didiLocation = DIDILocationManager.getInstance(mContext).getLastKnownLocation();
            if (didiLocation != null) {
                lp = new RpcPoiBaseInfo();
                lp.lat = (didiLocation.getLatitude());
                lp.lng = (didiLocation.getLongitude());
            }
            return lp;
        }

        @Override
        public String getDriverId() {
            return UserInfos.getInstance().getProvider().getUserId();
        }

        @Override
        public String getLinkName() {
            return FullNavOrangePresenter.this.getHostLinkName();
        }

        @Override
        public String getUiSourcePage() {
            return "navi_page";
        }

        @Override
        public String getPageId() {
            // The page id used for reporting is the report name that PageName maps for the fixed
            // "navi_page" key, not for mCurrentPageName.
            return PageName.getPageNameForOmega("navi_page");
        }

        @Override
        public void onMultiTurnFinish() {
            if (mCallBack != null) {
                mCallBack.onMultiTurnFinish();
            }
        }

        @Override
        public void audioPermissionForbiddenInCallState(boolean isCallState) {
            if (mCallBack != null) {
                mCallBack.audioPermissionForbiddenInCallState(isCallState);
            }
        }
    };

    @Override
    protected void onAccountChanged() {
    }

    @Override
    protected void onSettingDisable() {
    }

    @Override
    protected void onSettingEnable() {
    }

    @Override
    protected void initVoiceAssist(boolean isInitByReboot) {
        super.initVoiceAssist(isInitByReboot);
        // isInit is set after super.initVoiceAssist, which is what lets the lifecycle methods
        // above start acting.
        isInit = true;

        // Built again on every initVoiceAssist call, so each init replaces the executor that
        // onResume and onShow re-install.
        cacheActionExecutor = new IActionExecutor() {
            @Override
            public void executeAction(ActionResult result) {
                // A null result or empty action is reported with status 2 straight away;
                // executResult is not set on this path, and result may be null when passed on.
                if (result == null || TextUtils.isEmpty(result.action)) {
                    ActionExecResult status = new ActionExecResult();
                    status.exeStatus = 2;
                    OrangeActionExecutor.handleExeStatus(status, result,
                            VoiceManager.getInstance().mCurSessionId);
                    return;
                }
                switch (result.action) {
                    case "bright_change": { //调节屏幕亮度
                        // Status starts at 0 and is passed to the brightness helpers, which may
                        // change it. An empty or unknown sub-action sets status 2 without calling
                        // a helper.
                        ActionExecResult status = new ActionExecResult();
                        status.exeStatus = 0;
                        String brightAction = result.getBrightAction();
                        if (TextUtils.isEmpty(brightAction)) {
                            status.exeStatus = 2;
                        } else {
                            switch (brightAction) {
                                case "max":
                                    setBrightnessMax(status);
                                    break;
                                case "down":
                                    setBrightnessDown(status);
                                    break;
                                case "min":
                                    setBrightnessMin(status);
                                    break;
                                case "up":
                                    setBrightnessUp(status);
                                    break;
                                default:
                                    status.exeStatus = 2;
                                    break;
                            }
                        }
                        // The status is attached to the result before handleExeStatus, so the
                        // handler sees it both as an argument and on the result.
                        result.executResult = status;
                        OrangeActionExecutor.handleExeStatus(status, result,
                                VoiceManager.getInstance().mCurSessionId);
                    }
                    return;
                    case "volume_change": { //调节音量
                        // Same pattern as brightness: status 0, volume helpers may adjust it, and
                        // an empty or unknown sub-action gives 2.
                        ActionExecResult status = new ActionExecResult();
                        status.exeStatus = 0;
                        String volumeAction = result.getVolumeAction();
                        if (TextUtils.isEmpty(volumeAction)) {
                            status.exeStatus = 2;
                        } else {
                            switch (volumeAction) {
                                case "max":
                                    setVolumeMax(status);
                                    break;
                                case "down":
                                    setVolumeDown(status);
                                    break;
                                case "min":
                                    setVolumeMin(status);
                                    break;
                                case "up":
                                    setVolumeUp(status);
                                    break;
                                default:
                                    status.exeStatus = 2;
                                    break;
                            }
                        }
                        result.executResult = status;
                        OrangeActionExecutor.handleExeStatus(status, result,
                                VoiceManager.getInstance().mCurSessionId);
                    }
                    return;
                    case "chat_broadcast": {
                        // Chat broadcast does no local work and always reports status 0.
                        ActionExecResult status = new ActionExecResult();
                        status.exeStatus = 0;
                        result.executResult = status;
                        OrangeActionExecutor.handleExeStatus(status, result,
                                VoiceManager.getInstance().mCurSessionId);
                    }
                    return;
                    case "exception_net_unavailable": { //网络异常
                        // A network exception is reported with code 3 and the result's skip TTS,
                        // using the network-exception play type, without building an
                        // ActionExecResult.
                        OrangeActionExecutor.onActionResult(result, VoiceManager.getInstance().mCurSessionId,
                                3, result.actionSkipTts, OrangeActionExecutor.PLAY_TYPE_NETEXCEPTION);
                    }
                    return;
                    case "navi_broadcast_change"://播报变化
                        ActionExecResult navStatus = new ActionExecResult();
                        // Broadcast mode changes are handled only when
                        // MapSettingApollo.isBriefBroadcast() is on; otherwise status is 2 and the
                        // setting is left untouched.
                        if (MapSettingApollo.isBriefBroadcast()) {
                            navStatus.exeStatus = 0;
                            String broadcastAction = result.getNavBroadcastChangeAction();

                            if (TextUtils.isEmpty(broadcastAction)) {
                                navStatus.exeStatus = 2;
                            } else {
                                // Type 1 is "part" and 0 is "full". Example: current type 0 with
                                // action "part" gives status 0 and writes type 1. The same action
                                // with current type 1 gives status 1 and writes nothing.
                                int currentBroadcastType = HaiTunMapSettingManager.getInstance(mContext).getNavTTSBroadcastType();
                                // exeStatus为1表示已处于目标播报模式
                                switch (broadcastAction) {
                                    case "part":
                                        if (1 == currentBroadcastType) {
                                            navStatus.exeStatus = 1;
                                        } else {
                                            navStatus.exeStatus = 0;
                                            HaiTunMapSettingManager.getInstance(mContext).
                                                    setNavTTSBroadcastType(1);
                                        }

                                        break;
                                    case "full":
                                        if (currentBroadcastType == 0) {
                                            navStatus.exeStatus = 1;
                                        } else {
                                            navStatus.exeStatus = 0;
                                            HaiTunMapSettingManager.getInstance(mContext).
                                                    setNavTTSBroadcastType(0);
                                        }
                                        break;
                                    default:
                                        // Any other broadcast action leaves the setting alone and
                                        // reports 2. As the last case it needs no break.
                                        navStatus.exeStatus = 2;

                                }
                            }

                        } else {
                            navStatus.exeStatus = 2;
                        }
                        result.executResult = navStatus;
                        OrangeActionExecutor.handleExeStatus(navStatus, result,
                                VoiceManager.getInstance().mCurSessionId);
                        return;
                    case "shutdown"://关机
                        // Shutdown is reported through onActionResult with code 1, the success
                        // TTS, the normal play type and a trailing argument of 1. No status object
                        // is built on this path.
                        OrangeActionExecutor.onActionResult(result, VoiceManager.getInstance().mCurSessionId,
                                1, result.actionSuccTts, OrangeActionExecutor.PLAY_TYPE_NOTMAL, 1);

                        return;
                    case "ignore":
                    case "exception":
                        // Both "ignore" and "exception" go to ignoreActionResult and never reach
                        // mActionExecutor.
                        ignoreActionResult(result);
                        log("ignore|exception|nosupport");
                        return;

                    case "navi_end_replace_ignore":
                        // With keep_listen equal to 1, status 0 is reported and executResult is
                        // left unset. Any other value breaks out and goes to the mActionExecutor
                        // fallback below.
                        if (result.keep_listen == 1) {
                            ActionExecResult status = new ActionExecResult();
                            status.exeStatus = 0;
                            OrangeActionExecutor.handleExeStatus(status, result,
                                    VoiceManager.getInstance().mCurSessionId);
                            return;
                        }
                        break;

                    case "turn_on_voice_square":
                        ActionExecResult ret = new ActionExecResult();
                        // The speech-square page opens only when isVoiceSquareOpen() is true and
                        // mContext is not null; otherwise status 2 is reported.
                        if (isVoiceSquareOpen()) {
                            if (mContext != null) {
                                ret.exeStatus = 0;
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("OneTravel://router/page/speechsquare?from_page=assistant"));
                                // The intent is limited to the package name WsgSecInfo returns for
                                // this context, so only that app's router can receive the deep
                                // link.
                                intent.setPackage(WsgSecInfo.packageName(mContext));
                                mContext.startActivity(intent);
                            } else {
                                ret.exeStatus = 2;
                            }
                        } else {
                            ret.exeStatus = 2;
                        }

                        result.executResult = ret;
                        OrangeActionExecutor.handleExeStatus(ret, result,
                                VoiceManager.getInstance().mCurSessionId);

                        return;

                    default:
                        // Unmatched actions fall out of the switch into the fallback below.
                        break;
                }

                //其他意图交由mActionExecutor处理
                if (mActionExecutor == null) {
                    // With no mActionExecutor, the action is ignored rather than reported as
                    // failed.
                    ignoreActionResult(result);
                    return;
                }

                ActionExecResult actionExecResult = mActionExecutor.executeAction(result);
                // A null ActionExecResult is also treated as ignored. Only a non-null result from
                // mActionExecutor reaches handleExeStatus.
                if (actionExecResult == null) {
                    ignoreActionResult(result);
                    return;
                }
                OrangeActionExecutor.handleExeStatus(actionExecResult, result,
                        VoiceManager.getInstance().mCurSessionId);
            }
        };

        // The listener is registered after the executor exists, so the VoiceManager setup that
        // follows already has both.
        VoiceManager.getInstance().setCurPage("navi_page", mVoiceAssistUiListener);
        String userId = UserInfos.getInstance().getProvider().getUserId();
        String phone = UserInfos.getInstance().getProvider().getPhoneNumber();
        int bustype = UserInfos.getInstance().getProvider().getBusinessID();
        String accKey = UserInfos.getInstance().getProvider().getAccKey();
        String token = UserInfos.getInstance().getProvider().getToken();
        // Only the user id and business id are logged; phone, token and acc key are passed on but
        // not written to the log.
        log("initVoiceAssist userId=" + userId + " businessID=" + bustype);

        // The business id is turned into a string by concatenation, for example 260 becomes "260".
        // The reboot flag and the new executor are passed through unchanged.
        VoiceManager.getInstance().initVoiceassist(mContext.getApplicationContext(),
                userId, phone, token, bustype + "", accKey, cacheActionExecutor, isInitByReboot);

        // The same executor object is installed on NaviAssistManager, so both managers send
        // actions into one handler.
        NaviAssistManager.getInstance(mContext).setActionExecutor(cacheActionExecutor);
    }


    @Override
    public void performOrangeViewWake() {
    }

    @Override
    protected void handleStateChanged() {
    }

    @Override
    public void performOrangeViewClick() {
    }

    @Override
    public void bindView(IAssistantOrangeView view) {
        super.bindView(view);

    }

    private String getHostLinkName() {
        // Returns the road name from mCallBack, or null when no callback is set; getLinkName
        // passes this value straight through.
        if (mCallBack != null) {
            return mCallBack.getCurrentRoadName();
        }
        return null;
    }

    @Override
    public void setEndPoi(RpcPoiBaseInfo ep) {
    }


    @Override
    public void setStartPoi(RpcPoiBaseInfo sp) {
    }

    @Override
    public String getClientName() {
        // A fixed client name, returned the same way on every call.
        return "DolphinClient";
    }
}
