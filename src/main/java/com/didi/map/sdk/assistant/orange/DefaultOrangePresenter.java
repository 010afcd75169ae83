/*
 * Drives the voice-assistant entry button on one host page: it reacts to the host's lifecycle
 * calls, keeps the button's visual state in step with visibility, call state and recording
 * permission, and opens the assistant when the button is clicked or woken. initVoiceAssist must
 * run first, because onShow, onResume, the perform methods and wakeUp return early while isInit is
 * false, and onDestroy or onSettingDisable clear that flag again. Voice actions come back to the
 * executor built in initVoiceAssist. It handles chat, shutdown, brightness, volume and the speech
 * square itself, passes the rest to mActionExecutor, and reports a status through
 * OrangeActionExecutor. The listener registered with VoiceManager under mCurrentPageName lets the
 * shared manager call back into this page for wake-up, location and page id, and subclasses adjust
 * the flow through the empty or always-true protected hooks.
 */
package com.didi.map.sdk.assistant.orange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.sdk.assistant.DownloadResCallBack;
import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.NaviAssistHintContent;
import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.action.ActionParser;
import com.didi.map.sdk.assistant.action.bean.EndPoiData;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VoiceAssistUIListener;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.nav.IActionExecutor;
import com.didi.map.sdk.assistant.nav.PageName;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.spi.BIProviderLoader;
import com.didi.map.sdk.assistant.spi.SpiLoader;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewAttachHelper;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;
import com.didi.map.sdk.fullscreen.RomHelper;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.mirilio.settinguserinfo.UserInfos;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class DefaultOrangePresenter extends BaseOrangePresenter implements IOrangeAssistantPresenter {

    /**
     * Static, so the debounce window in isFastDoubleClick is shared by every instance; it starts
     * at 0, so the very first click is never treated as a repeat.
     */
    private static long lastClickTime;

    private static final String TAG = "VoiceManager_Orange";

    public DefaultOrangePresenter(Context context, String pageName) {
        super(context, pageName);
    }

    /**
     * Also hands a host Fragment to the base class; when getHostFragment returns non-null,
     * handleEvent shows the permission prompt in that fragment rather than in the activity.
     */
    public DefaultOrangePresenter(Context context, String pageName, Fragment fragment) {
        super(context, pageName, fragment);
    }

    /**
     * After base setup, reports that the entry icon was shown. Latitude and longitude fall back to
     * 0 when there is no last known location, and permission is reported as false when no
     * permission checker is set.
     */
    @Override
    public void onCreate(InitParams param) {
        super.onCreate(param);
        boolean haveAudioPermission = mPermissionCheckerchecker != null && mPermissionCheckerchecker.hasRecordPermission();
        DIDILocation didiLocation = DIDILocationManager.getInstance(mContext.getApplicationContext()).getLastKnownLocation();
        AssistantOmegaReport.didiAssistantIconShow(UserInfos.getInstance().getProvider().getUserId(),
                didiLocation == null ? 0 : didiLocation.getLatitude(),
                didiLocation == null ? 0 : didiLocation.getLongitude(),
                PageName.getPageNameForOmega(mCurrentPageName),
                haveAudioPermission, getAssistantProductId());
    }

    /**
     * Marks the presenter initialised and builds the action executor, which NaviAssistManager
     * receives in onShow and onResume. It registers this page and its UI listener, passes the
     * user's id, phone, token, business id and key to VoiceManager with hasAssistantReady
     * unchanged, and enters the assistant scene for this page. The state is set to 0 by direct
     * assignment, not through setStatus, so an already bound view is not updated here.
     */
    @Override
    protected void initVoiceAssist(boolean hasAssistantReady) {
        super.initVoiceAssist(hasAssistantReady);
        isInit = true;
        cacheActionExecutor = new IActionExecutor() {
            @Override
            public void executeAction(ActionResult actionResult) {
                // A null result or an empty action is reported at once with status 2, the status
                // this executor uses on each failure path, and onStartExecuteAction is not called
                // for it.
                if (actionResult == null || TextUtils.isEmpty(actionResult.action)) {
                    ActionExecResult actionExecResult = new ActionExecResult();
                    actionExecResult.exeStatus = 2;
                    OrangeActionExecutor.handleExeStatus(actionExecResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                    return;
                }

                // Logging hook, called once for each action with a non-empty name, before
                // dispatch.
                onStartExecuteAction(actionResult);

                // Only the two navigation cases set this; it runs later, and only if
                // mActionExecutor reports status 0.
                Runnable actionRunnable = null;
                // Cases ending in return are finished here and never reach isAllowedAction or
                // mActionExecutor; the navigation cases break and continue below, as does any
                // action name not listed.
                switch (actionResult.action) {
                    // Chat replies need no local work, so status 0 is stored on the result and
                    // reported straight away.
                    case "chat_broadcast": {
                        ActionExecResult actionExecResult = new ActionExecResult();
                        actionExecResult.exeStatus = 0;
                        actionResult.executResult = actionExecResult;
                        OrangeActionExecutor.handleExeStatus(actionExecResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                        return;
                    }
                    // These two report through onActionResult with a status code, the TTS text to
                    // play and a play type instead of building an ActionExecResult. The network
                    // case plays actionSkipTts, while shutdown plays actionSuccTts and also passes
                    // DidiVoiceViewPresenter.CLOSE_TYPE_VOICE.
                    case "exception_net_unavailable":
                        OrangeActionExecutor.onActionResult(actionResult, VoiceManager.getInstance().mCurSessionId,
                                3, actionResult.actionSkipTts, OrangeActionExecutor.PLAY_TYPE_NETEXCEPTION);
                        return;
                    case "shutdown": {
                        OrangeActionExecutor.onActionResult(actionResult, VoiceManager.getInstance().mCurSessionId,
                                1, actionResult.actionSuccTts, OrangeActionExecutor.PLAY_TYPE_NOTMAL,
                                DidiVoiceViewPresenter.CLOSE_TYPE_VOICE);
                        return;
                    }
                    case "bright_change": {
                        // Status starts at 0 and the matching setBrightness method receives the
                        // result object, so it may change that status. An empty tag or any tag
                        // other than up, down, min or max gives status 2; for example "max" calls
                        // setBrightnessMax, while "mid" yields 2 without touching brightness.
                        ActionExecResult actionExecResult = new ActionExecResult();
                        actionExecResult.exeStatus = 0;
                        String tag = actionResult.getBrightAction();
                        if (TextUtils.isEmpty(tag)) {
                            actionExecResult.exeStatus = 2;
                        } else {
                            switch (tag) {
                                case "up":
                                    setBrightnessUp(actionExecResult);
                                    break;
                                case "down":
                                    setBrightnessDown(actionExecResult);
                                    break;
                                case "min":
                                    setBrightnessMin(actionExecResult);
                                    break;
                                case "max":
                                    setBrightnessMax(actionExecResult);
                                    break;
                                default:
                                    actionExecResult.exeStatus = 2;
                                    break;
                            }
                        }

                        actionResult.executResult = actionExecResult;
                        OrangeActionExecutor.handleExeStatus(actionExecResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                        return;
                    }
                    case "volume_change": {
                        // Same scheme as brightness, driven by getVolumeAction and the four
                        // setVolume methods.
                        ActionExecResult actionExecResult = new ActionExecResult();
                        actionExecResult.exeStatus = 0;
                        String tag = actionResult.getVolumeAction();
                        if (TextUtils.isEmpty(tag)) {
                            actionExecResult.exeStatus = 2;
                        } else {
                            switch (tag) {
                                case "up":
                                    setVolumeUp(actionExecResult);
                                    break;
                                case "down":
                                    setVolumeDown(actionExecResult);
                                    break;
                                case "min":
                                    setVolumeMin(actionExecResult);
                                    break;
                                case "max":
                                    setVolumeMax(actionExecResult);
                                    break;
                                default:
                                    actionExecResult.exeStatus = 2;
                                    break;
                            }
                        }

                        actionResult.executResult = actionExecResult;
                        OrangeActionExecutor.handleExeStatus(actionExecResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                        return;
                    }
                    case "turn_on_voice_square": {
                        // Status is 2 when the speech square feature is off or no context is left
                        // (mContext is nulled in onDestroy); otherwise status is 0 and the speech
                        // square page is opened through a router deep link.
                        ActionExecResult actionExecResult = new ActionExecResult();

                        if (!isVoiceSquareOpen()) {
                            actionExecResult.exeStatus = 2;
                        } else if (mContext != null) {
                            actionExecResult.exeStatus = 0;

                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("OneTravel://router/page/speechsquare?from_page=assistant"));
                            //指定启动的应用的包名
                            intent.setPackage(WsgSecInfo.packageName(mContext));
                            // Because the intent is limited to one package, only activities of
                            // that package can resolve the deep link.
                            mContext.startActivity(intent);
                        } else {
                            actionExecResult.exeStatus = 2;
                        }

                        actionResult.executResult = actionExecResult;
                        OrangeActionExecutor.handleExeStatus(actionExecResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                        return;
                    }
                    case "navi_poi_func_start":
                    case "show_navi_line": {
                        // Both navigation actions still go through mActionExecutor below; the
                        // parsed end POI only decides whether an analytics runnable is prepared,
                        // and without end_poi.base_info the action proceeds with none.
                        final EndPoiData endPoiData = ActionParser.parserActionProperty(actionResult.action_Property, EndPoiData.class);
                        if (endPoiData != null && endPoiData.end_poi != null && endPoiData.end_poi.base_info != null) {
                            actionRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    String srcTag = endPoiData.end_poi.base_info.srctag;
                                    log("go home or company, srctag=" + srcTag);
                                    if (!TextUtils.isEmpty(srcTag)) {
                                        DIDILocation didiLocation = DIDILocationManager.getInstance(mContext.getApplicationContext()).getLastKnownLocation();
                                        String navigationType = "";
                                        // show_navi_line maps to "routeselection" and
                                        // navi_poi_func_start to "fullnavi" in the report.
                                        if (actionResult.action.equals("show_navi_line")) {
                                            navigationType = "routeselection";
                                        } else if (actionResult.action.equals("navi_poi_func_start")) {
                                            navigationType = "fullnavi";
                                        }

                                        // Only a srctag of home or company is reported, with the
                                        // current time in milliseconds as a string and 0
                                        // coordinates when no location is known.
                                        if (srcTag.equals("company") || srcTag.equals("home")) {
                                            AssistantOmegaReport.didiAssistantHomeOrCompany(UserInfos.getInstance().getProvider().getUserId(),
                                                    System.currentTimeMillis() + "",
                                                    didiLocation == null ? 0 : didiLocation.getLatitude(),
                                                    didiLocation == null ? 0 : didiLocation.getLongitude(),
                                                    PageName.getPageNameForOmega(mCurrentPageName), navigationType, srcTag);
                                        }
                                    }
                                }
                            };
                        } else {
                            log("NAVI_POI_FUNC_START but no endPOI");
                        }
                        break;
                    }
                    // Exception and ignore results go to ignoreActionResult and never reach
                    // mActionExecutor.
                    case "exception":
                    case "ignore":
                        ignoreActionResult(actionResult);
                        return;
                }

                // Actions that a subclass rejects through isAllowedAction fail with status 2, and
                // their failure TTS is replaced by a fixed line before reporting.
                if (!isAllowedAction(actionResult)) {
                    ActionExecResult actionExecResult = new ActionExecResult();
                    actionExecResult.exeStatus = 2;
                    actionResult.actionFailTts = "这可真是难为我了，小滴还是更擅长帮你查询地点";
                    OrangeActionExecutor.handleExeStatus(actionExecResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                    return;
                }

                // mActionExecutor does the real work for every remaining action; a null return is
                // handled like an ignored action rather than as a failure.
                ActionExecResult actionExecResult = mActionExecutor.executeAction(actionResult);
                if (actionExecResult == null) {
                    ignoreActionResult(actionResult);
                } else {
                    if (actionExecResult.exeStatus == 0) {
                        // The analytics runnable runs only after a successful execution, so a
                        // failed navigation is never reported as a home or company trip.
                        if (actionRunnable != null) {
                            actionRunnable.run();
                        }

                        //执行成功，查下是不是允许播报
                        if (!isAllowedBroadCast(actionResult)) {
                            log("return success but biz not allow broadcast");
                            // The outcome is still reported, but with status 3 instead of 0, when
                            // the subclass vetoes broadcasting.
                            actionExecResult.exeStatus = 3;
                        }
                    }

                    OrangeActionExecutor.handleExeStatus(actionExecResult, actionResult, VoiceManager.getInstance().mCurSessionId);
                }
            }
        };

        // Registering this page as current together with its listener is what lets wakeUp pass its
        // current-page check.
        VoiceManager.getInstance().setCurPage(mCurrentPageName, mVoiceAssistUiListener);
        String userId = UserInfos.getInstance().getProvider().getUserId();
        String phone = UserInfos.getInstance().getProvider().getPhoneNumber();
        int bizType = UserInfos.getInstance().getProvider().getBusinessID();
        String accKey = UserInfos.getInstance().getProvider().getAccKey();
        log("initVoiceAssist userId=" + userId + " businessID=" + bizType);
        VoiceManager.getInstance().initVoiceassist(mContext.getApplicationContext(), userId,
                phone, UserInfos.getInstance().getProvider().getToken(),
                "" + bizType, accKey, cacheActionExecutor, hasAssistantReady);

        // enterVAScene here is paired with quitVAScene in onDestroy and onSettingDisable, both of
        // which run only while isInit is true.
        VoiceManager.getInstance().enterVAScene(mCurrentPageName);

        if (mCallBack != null) {
            mCallBack.onInitFinish();
        }
        mCurrentState = 0;
    }

    /**
     * Callback object VoiceManager holds for this page. initVoiceAssist, onShow and onResume
     * register it, clearUiListener removes it on pause, disable and destroy, and onHide swaps it
     * for null through setCurPage.
     */
    private VoiceAssistUIListener mVoiceAssistUiListener = new VoiceAssistUIListener() {
        @Override
        public void wakeUp(final boolean isFloatBtnClick, final IHintSoundPlayDone playDone) {
            // The work is posted to mHandler, so by the time it runs the page may have been torn
            // down or another page may have become current; the two checks below drop the wake-up
            // in those cases.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isInit) {
                        log("wakeup return for is Destroy");
                        return;
                    }

                    // VoiceManager's current page changes whenever another presenter calls
                    // setCurPage, so a mismatch means this page is no longer the one in front.
                    if (!TextUtils.equals(mCurrentPageName, VoiceManager.getInstance().getCurPage())) {
                        log("wakeup return for is pause");
                        return;
                    }

                    if (mCallBack != null) {
                        log("mCallBack onWakeup");
                        mCallBack.onWakeup();
                    }

                    // Fetches the listening hint texts for this page only when none are cached
                    // yet.
                    requestListeningContentIfNeed();

                    log("onWakeup");

                    // Attaches the voice view to mAttachViewGroup; mContext must be an Activity
                    // here because it is cast directly.
                    DidiVoiceViewPresenter voiceViewPresenter = DidiVoiceViewAttachHelper.attachDidiVoiceView((Activity) mContext,
                            mAttachViewGroup, false, false, false,
                            0, mCurrentPageName, new SimpleDidiVoiceListener() {
                        // Closing the view closes the assistant in VoiceManager with the given
                        // close type and recomputes the button state from hide, call and
                        // permission. After that the host callback and the subclass hook are
                        // notified.
                        @Override
                        public void onQuitView(IDidiVoiceView didiVoiceView, int closeType) {
                            super.onQuitView(didiVoiceView, closeType);
                            VoiceManager.getInstance().closeVoiceAssistant(closeType, mContext);
                            handleStateChanged();

                            if (mCallBack != null) {
                                log("onQuitView");
                                mCallBack.onQuitView();
                            }

                            onQuitViewInner();
                        }
                    }, null);

                    // The button stays in the active state while the view is open, and handleEvent
                    // ignores taps in that state.
                    setStatus(OrangeViewState.STATE_ACTIVE);

                    // The caller's play-done callback is wrapped so that it runs first and
                    // onWelcomePlayDone runs after it.
                    VoiceManager.getInstance().setDidiVoiceViewPresenter(mCurrentPageName, voiceViewPresenter, isFloatBtnClick, new IHintSoundPlayDone() {
                        @Override
                        public void playDone() {
                            if (playDone != null) {
                                playDone.playDone();
                            }
                            onWelcomePlayDone();
                        }
                    });

                    // Reports an operation event for this page through BIProviderLoader, using the
                    // same page id as the analytics reports.
                    BIProviderLoader.getInstance().reportOperationEvent(mContext, 5, getPageId(), 0, "", null);

                    onWakeupInner();
                }
            });
        }

        @Override
        public String getUiSourcePage() {
            return mCurrentPageName;
        }

        @Override
        public RpcPoiBaseInfo getCurLatLng() {
            DIDILocationManager mLocationManager = DIDILocationManager.getInstance(mContext);
            DIDILocation location = mLocationManager.getLastKnownLocation();
            if (location != null) {
                RpcPoiBaseInfo poiBaseInfo = new RpcPoiBaseInfo();
                poiBaseInfo.lat = location.getLatitude();
                poiBaseInfo.lng = location.getLongitude();
                return poiBaseInfo;
            }
            return null;
        }

        @Override
        public String getLinkName() {
            return "";
        }

        @Override
        public void onMultiTurnFinish() {

        }

        @Override
        public Latlng getMapCenter() {
            return getHostMapCenter();
        }

        @Override
        public String getDriverId() {
            return UserInfos.getInstance().getProvider().getUserId();
        }

        @Override
        public String getPageId() {
            return PageName.getPageNameForOmega(mCurrentPageName);
        }

        // A denied record permission moves the button into the no-permission state through
        // handleStateChanged before the host is told whether the user denied it.
        @Override
        public void audioPermissionForbiden(boolean isForbiddenByUser) {
            handleStateChanged();

            if (mCallBack != null) {
                mCallBack.audioPermissionForbiden(isForbiddenByUser);
            }
        }

        @Override
        public void audioPermissionForbiddenInCallState(boolean isForbiddenByUser) {
            handleStateChanged();
        }
    };

    @Override
    public void onHide() {
        super.onHide();

        isHide = true;
        handleStateChanged();

        detachDidiVoiceView(false);
        VoiceManager.getInstance().setCurPage(mCurrentPageName, null);
        VoiceManager.getInstance().pauseVoiceAssistant(mContext, mCurrentPageName);

        // release the audio focus after a short delay
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                releaseAudioFocus();
            }
        }, 500);
    }

    @Override
    public void onShow() {
        super.onShow();

        if (!isInit) {
            return;
        }

        isHide = false;
        handleStateChanged();

        // The listener is re-registered only when the base class allows resuming, and the
        // assistant itself is resumed only once its resources are downloaded.
        if (canResumeAssistant()) {
            VoiceManager.getInstance().setCurPage(mCurrentPageName, mVoiceAssistUiListener);

            if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                VoiceManager.getInstance().resumeVoiceAssistant(mCurrentPageName);
            }
        }

        // The executor and both POIs are pushed again on every show, since another page may have
        // replaced them in the shared managers while this one was hidden.
        NaviAssistManager.getInstance(mContext).setActionExecutor(cacheActionExecutor);

        VoiceManager.getInstance().setStartPoi(mStartPoi);
        VoiceManager.getInstance().setEndPoi(mEndPoi);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isInit) {
            return;
        }

        isPaused = false;
        handleStateChanged();

        if (canResumeAssistant()) {
            VoiceManager.getInstance().setCurPage(mCurrentPageName, mVoiceAssistUiListener);

            if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                VoiceManager.getInstance().resumeVoiceAssistant(mCurrentPageName);
            }
        }
        NaviAssistManager.getInstance(mContext).setActionExecutor(cacheActionExecutor);

        VoiceManager.getInstance().setStartPoi(mStartPoi);
        VoiceManager.getInstance().setEndPoi(mEndPoi);

        initAssistantConfig();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (isPaused) {
            log("onPause error for current is paused");
            detachDidiVoiceView(false);
            return;
        }

        isPaused = true;
        detachDidiVoiceView(true);
        VoiceManager.getInstance().clearUiListener(mCurrentPageName);
        VoiceManager.getInstance().pauseVoiceAssistant(mContext, mCurrentPageName + "#onPause", mCurrentPageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (isInit) {
            isInit = false;
            VoiceAssistUIListener listener = VoiceManager.getInstance().getUiListener(mCurrentPageName);
            if (listener != null && listener == mVoiceAssistUiListener) {
                VoiceManager.getInstance().clearUiListener(mCurrentPageName);
            } else {
                log("ERROR! you can not clear ui listener for " + mCurrentPageName + " ;because which IS NOT YOU PUT IN");
            }

            detachDidiVoiceView(false);
            VoiceManager.getInstance().quitVAScene(mCurrentPageName);
        }
        mCallBack = null;
        cacheActionExecutor = null;
        mContext = null;
    }

    @Override
    protected void handleStateChanged() {
        if (isHide) {
            setStatus(OrangeViewState.STATE_HIDE);
        } else if (NaviAssistManager.getInstance(mContext).isInCallState()) {
            setStatus(OrangeViewState.STATE_IN_CALL);
        } else {
            if (mPermissionCheckerchecker == null) {
                log("error handleStateChanged but no mPermissionCheckerchecker");
                setStatus(OrangeViewState.STATE_NO_PERMISSION);
            } else if (!mPermissionCheckerchecker.hasRecordPermission()) {
                setStatus(OrangeViewState.STATE_NO_PERMISSION);
            } else {
                setStatus(OrangeViewState.STATE_NORMAL);
            }
        }
    }

    /**
     * Taps are dropped in invisible and active states, and during a call only a toast is shown.
     * Without record permission, a prompt is shown in the host fragment, in the FragmentActivity,
     * or by the system for a plain Activity. If resources are missing, a toast is shown and a
     * download starts; only when they are present does the assistant open.
     */
    public void handleEvent(boolean isFloatBtnClick) {
        if (!OrangeViewState.isVisibleState(mCurrentState)) {
            log("click orange but in not visible state");
            return;
        }
        if (mCurrentState == OrangeViewState.STATE_ACTIVE) {
            log("click orange but in STATE_ACTIVE");
            return;
        }

        if (mCurrentState == OrangeViewState.STATE_IN_CALL) {
            ToastHelper.showShortInfo(mContext, "当前通话状态，无法使用语音助手");
            return;
        }

        // The permission branch needs both checker and helper; if either is absent, the check is
        // skipped and the flow moves on to the download check.
        if (mPermissionCheckerchecker != null && mPermissionHelper != null && !mPermissionCheckerchecker.hasRecordPermission()) {
            if (mContext instanceof FragmentActivity) {
                if (getHostFragment() != null) {
                    log("show permission dialog in fragment");
                    mPermissionHelper.checkAndPromptPermission(getHostFragment());
                } else {
                    log("show permission dialog");
                    mPermissionHelper.checkAndPromptPermission((FragmentActivity) mContext);
                }
            } else {
                mPermissionHelper.checkPermissionBySystem((Activity) mContext);
            }
        } else if (!NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
            log("checkIsAssistantReady is not download , go download");
            ToastHelper.showShortInfo(mContext, "语音资源更新中，请稍后再试");
            // The download callbacks only log, and the tap is not replayed after success, so the
            // user has to tap again.
            SpiLoader.getInstance().getDownloadProvider().downloadRes(mContext, new DownloadResCallBack() {
                @Override
                public void onSuccess(String localPath, String fileName) {
                    log("download res success");
                }

                @Override
                public void onFailure(Exception e, int errorCode) {
                    log("download res onFailure");
                }

                @Override
                public void onProgress(long current, long total) {
                    log("download res l=" + current + " l1=" + total);
                }
            });
        } else {
            log("checkIsAssistantReady is  download");
            openVoiceAssist(isFloatBtnClick);
        }
    }

    @Override
    public void setStartPoi(RpcPoiBaseInfo startPoi) {
        mStartPoi = startPoi;
        VoiceManager.getInstance().setStartPoi(mStartPoi);
    }

    @Override
    public void setEndPoi(RpcPoiBaseInfo endPoi) {
        mEndPoi = endPoi;
        VoiceManager.getInstance().setEndPoi(mEndPoi);
    }

    protected void onStartExecuteAction(ActionResult actionResult) {
        log("executeAction action = " + (actionResult == null ? "" : actionResult.action));
    }

    @Override
    protected void onSettingEnable() {
        if (TextUtils.isEmpty(mCurrentPageName) || mAttachViewGroup == null || mCallBack == null) {
            log("allow voice assistant bug mCurrentPageName is null");
            return;
        }
        handleStateChanged();

        if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
            initVoiceAssist(true);
        } else {
            initVoiceAssist(false);
            VoiceManager.getInstance().ensureIsAssistantReady(mContext, new Runnable() {
                @Override
                public void run() {
                    if (!isInit) {
                        log("download ok but isInit is false");
                        return;
                    }

                    if (isPaused) {
                        log("download ok but isPaused is false");
                        return;
                    }

                    NaviAssistManager.getInstance(mContext).startVoiceAssistant();
                }
            });
        }
    }

    @Override
    protected void onSettingDisable() {
        log("onSettingDisable");
        setStatus(OrangeViewState.STATE_DESTROY);
        detachDidiVoiceView(true);
        if (!isInit) {
            return;
        }
        isInit = false;
        VoiceManager.getInstance().clearUiListener(mCurrentPageName);
        detachDidiVoiceView(true);
        VoiceManager.getInstance().quitVAScene(mCurrentPageName);
        setStatus(OrangeViewState.STATE_DESTROY);
    }

    @Override
    protected void onAccountChanged() {
        if (TextUtils.isEmpty(mCurrentPageName) || mAttachViewGroup == null || mCallBack == null) {
            log("allow voice assistant bug mCurrentPageName is null");
            return;
        }
        boolean isAllowAssiatn = isAllow(mContext);

        log(" onAccountChanged setting config changed isAllowVoiceAssist=" + isAllowAssiatn);
        if (isAllowAssiatn && !isInit) {
            handleStateChanged();
            if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                initVoiceAssist(true);
            } else {
                initVoiceAssist(false);
                VoiceManager.getInstance().ensureIsAssistantReady(mContext, new Runnable() {
                    @Override
                    public void run() {
                        if (!isInit) {
                            log("download ok but isInit is false");
                            return;
                        }

                        if (isPaused) {
                            log("download ok but isPaused is false");
                            return;
                        }

                        NaviAssistManager.getInstance(mContext).startVoiceAssistant();
                    }
                });
            }
        }
    }

    /**
     * Hook: returning false turns a successful action's status 0 into 3.
     */
    protected boolean isAllowedBroadCast(ActionResult actionResult) {
        return true;
    }

    /**
     * Hook: returning false makes the executor reject the action with status 2 before
     * mActionExecutor sees it.
     */
    protected boolean isAllowedAction(ActionResult actionResult) {
        return true;
    }

    @Override
    public void bindView(IAssistantOrangeView view) {
        super.bindView(view);
        orangeView = view;
        orangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDoubleClick()) {
                    return;
                }
                handleEvent(true);
            }
        });
        orangeView.setStatus(mCurrentState);
    }

    @Override
    public void performOrangeViewClick() {
        if (!isInit) {
            return;
        }
        handleEvent(true);
    }

    @Override
    public void performOrangeViewWake() {
        if (!isInit) {
            return;
        }
        handleEvent(false);
    }

    @Override
    protected boolean isAllow(Context context) {
        if ((RomHelper.getManufacturer().equals("oppo") || RomHelper.getManufacturer().equals("vivo"))
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { // disabled on these two vendors below API 26
            return false;
        }

        return MapSettingManager.getInstance(context).getExtraStorage(UserInfos.getInstance().getProvider().getBizType()).getIsAllowVoiceAssist();
    }

    private void openVoiceAssist(boolean isFloatBtnClick) {
        VoiceManager.getInstance().openVoiceAssistant(isFloatBtnClick);
    }

    protected void onWelcomePlayDone() {

    }

    protected void onWakeupInner() {

    }

    /**
     * Runs after a user close and also on every detachDidiVoiceView, so it can run more than once
     * per session; onSettingDisable alone detaches twice.
     */
    protected void onQuitViewInner() {

    }

    /**
     * Needs a page name, and requests content only when none is cached for this page yet.
     */
    protected void requestListeningContentIfNeed() {
        if (TextUtils.isEmpty(mCurrentPageName)) {
            log("ERROR,requestListeningContent but mCurrentPageName is NULL");
            return;
        }
        if (!NaviAssistHintContent.getInstance().havaReadyToListeningContents(mCurrentPageName)) {
            log("requestListeningContent for last request failed");
            NaviAssistManager.getInstance(mContext).requestReadyToListeningText(mCurrentPageName);
        }
    }

    /**
     * Hands the helper a runnable that reports a close with code 4 along with the page id, user id
     * and current session id, optionally releases audio focus, and always calls onQuitViewInner.
     */
    private void detachDidiVoiceView(boolean isReleaseAudioFocus) {
        DidiVoiceViewAttachHelper.detachDidiVoiceView(
                mAttachViewGroup,
                new Runnable() {
                    @Override
                    public void run() {
                        AssistantOmegaReport.didiAssistantCloseReport(null, PageName.getPageNameForOmega(mCurrentPageName),
                                UserInfos.getInstance().getProvider().getUserId(),
                                VoiceManager.getInstance().mCurSessionId,
                                4);
                    }
                });

        if (isReleaseAudioFocus) {
            releaseAudioFocus();
        }

        onQuitViewInner();
    }

    //判断点击时间防抖
    public static boolean isFastDoubleClick() {
        // A click less than 1000 ms after the last accepted one returns true and leaves
        // lastClickTime unchanged, so the window is measured from the accepted click. For example,
        // with a click accepted at 10000, one at 10600 is rejected and one at 11200 is accepted. A
        // zero or negative gap is never treated as a repeat.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public String getClientName() {
        return "DolphinClient";
    }

    @Override
    protected String getLogTAG() {
        return TAG;
    }
}
