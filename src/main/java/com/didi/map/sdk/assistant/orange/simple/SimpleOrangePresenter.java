/*
 * Ties an on-screen voice assistant button to one page's lifecycle and forwards each lifecycle
 * step to the shared VoiceManager singleton. Create, show/hide, resume/pause and destroy register
 * or clear this presenter's UI listener for the page, enter or leave the page's voice scene, and
 * pause or resume the assistant. The flags isInit, isHide and isPaused gate these calls, and
 * handleStateChanged turns them, together with call state and record permission, into a view
 * state. Setting toggles and account changes start or tear down the assistant, downloading voice
 * resources first when they are missing. A click opens the assistant only when the view state
 * allows it and the resources are present.
 */
package com.didi.map.sdk.assistant.orange.simple;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.DownloadResCallBack;
import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VoiceAssistUIListener;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.nav.PageName;
import com.didi.map.sdk.assistant.orange.BaseOrangePresenter;
import com.didi.map.sdk.assistant.orange.IAssistantOrangeView;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didi.map.sdk.assistant.orange.OrangeViewState;
import com.didi.map.sdk.assistant.spi.SpiLoader;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.mirilio.settinguserinfo.UserInfos;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class SimpleOrangePresenter extends BaseOrangePresenter {

    private static final String TAG = "Simple_VoiceManager_Orange";

    public SimpleOrangePresenter(Context mContext, String currentPageName) {
        super(mContext, currentPageName);
    }

    @Override
    public void onCreate(IOrangeAssistantPresenter.InitParams initParams) {
        super.onCreate(initParams);
        // A missing permission checker is reported as no permission.
        boolean permission = mPermissionCheckerchecker != null && mPermissionCheckerchecker.hasRecordPermission();
        DIDILocation l = DIDILocationManager.getInstance(mContext.getApplicationContext()).getLastKnownLocation();
        // Without a last known location, latitude and longitude are reported as 0.
        AssistantOmegaReport.didiAssistantIconShow(UserInfos.getInstance().getProvider().getUserId(), l == null ? 0d : l.getLatitude(), l == null ? 0d : l.getLongitude(), PageName.getPageNameForOmega(mCurrentPageName), permission, getAssistantProductId());
    }

    @Override
    protected void initVoiceAssist(boolean wakeInstantly) {
        super.initVoiceAssist(wakeInstantly);
        // The wake-up runnable and the resource-ready runnables read isInit, so it must be true
        // before the listener can deliver callbacks.
        isInit = true;
        String curPage = mCurrentPageName;
        // Makes this page, with its listener, the current page in VoiceManager; wakeUp later
        // compares getCurPage() against this page to drop wake-ups meant for another page.
        VoiceManager.getInstance().setCurPage(curPage, mVoiceAssistUiListener);
        String userId = UserInfos.getInstance().getProvider().getUserId();
        String mobile = UserInfos.getInstance().getProvider().getPhoneNumber();
        int orderStage = UserInfos.getInstance().getProvider().getBusinessID();
        String productId = UserInfos.getInstance().getProvider().getAccKey();
        log("initVoiceAssist userId=" + userId + " businessID=" + orderStage);
        // The business ID is passed as a decimal string, for example 260 becomes "260".
        VoiceManager.getInstance().initVoiceassist(mContext.getApplicationContext(), userId, mobile, UserInfos.getInstance().getProvider().getToken(), "" + orderStage, productId, cacheActionExecutor, wakeInstantly);
        VoiceManager.getInstance().enterVAScene(curPage);
        if (mCallBack != null) {
            mCallBack.onInitFinish();
        }
        mCurrentState = 0;
    }

    @Override
    public void onHide() {
        super.onHide();
        // isHide is set before handleStateChanged so that the state resolves to STATE_HIDE, which
        // outranks every other case.
        isHide = true;
        handleStateChanged();
        // A null listener stops assistant callbacks from reaching this page while it is hidden.
        VoiceManager.getInstance().setCurPage(mCurrentPageName, null);
        VoiceManager.getInstance().pauseVoiceAssistant(mContext, mCurrentPageName);
        // Audio focus is released 500 ms after the pause request rather than at once.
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
        // Before initialisation nothing is registered, so showing only matters once isInit is
        // true.
        if (isInit) {
            isHide = false;
            handleStateChanged();
            if (canResumeAssistant()) {
                VoiceManager.getInstance().setCurPage(mCurrentPageName, mVoiceAssistUiListener);
                // Without downloaded resources the listener is still registered, but the assistant
                // is not resumed.
                if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                    VoiceManager.getInstance().resumeVoiceAssistant(mCurrentPageName);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit) {
            final String lastPageName = VoiceManager.getInstance().getCurPage();
            // A different page still holding the assistant with a live UI listener means this page
            // must not take it over; resume is skipped and reported as a failed resume.
            final boolean isLastPagePaused = !TextUtils.isEmpty(lastPageName) && !TextUtils.equals(lastPageName, mCurrentPageName) && VoiceManager.getInstance().hasActiveUiListener();
            if (isLastPagePaused) {
                log("onResume error isLastPagePaused is false");
                AssistantOmegaReport.didiAssistanceReportError(AssistantOmegaReport.ERROR_TYPE_RESUME_FAILED, "onResume failed");
                return;
            }
            // isPaused is cleared before the state is recomputed; the resource-ready runnables
            // also read it.
            isPaused = false;
            handleStateChanged();
            if (canResumeAssistant()) {
                VoiceManager.getInstance().setCurPage(mCurrentPageName, mVoiceAssistUiListener);
                if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                    VoiceManager.getInstance().resumeVoiceAssistant(mCurrentPageName);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting isPaused stops a pending resource-ready runnable from starting the assistant
        // while the page is in the background.
        isPaused = true;
        VoiceManager.getInstance().clearUiListener(mCurrentPageName);
        // The first page argument carries an "#onPause" suffix, so this call can be told apart
        // from the pause made in onHide.
        VoiceManager.getInstance().pauseVoiceAssistant(mContext, mCurrentPageName + "#onPause", mCurrentPageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isInit) {
            isInit = false;
            final VoiceAssistUIListener curListener = VoiceManager.getInstance().getUiListener(mCurrentPageName);
            // Only a listener that is this presenter's own instance is cleared, so a listener
            // another presenter registered under the same page name survives.
            if (curListener != null && curListener == mVoiceAssistUiListener) {
                VoiceManager.getInstance().clearUiListener(mCurrentPageName);
            } else {
                log("ERROR! you can not clear ui listener for " + mCurrentPageName + " ;because which IS NOT YOU PUT IN");
            }

            VoiceManager.getInstance().quitVAScene(mCurrentPageName);
        }
        // Callbacks check mCallBack for null, so clearing it stops further onInitFinish and
        // onWakeup calls from this presenter.
        mCallBack = null;
        mContext = null;
    }

    @Override
    protected void handleStateChanged() {
        // Priority runs hide, in call, missing checker, then permission; for example, a hidden
        // page during a call still gets STATE_HIDE.
        if (isHide) {
            setStatus(OrangeViewState.STATE_HIDE);
        } else if (NaviAssistManager.getInstance(mContext).isInCallState()) {
            setStatus(OrangeViewState.STATE_IN_CALL);
        } else if (mPermissionCheckerchecker == null) {
            log("error handleStateChanged but no mPermissionCheckerchecker");
            setStatus(OrangeViewState.STATE_NO_PERMISSION);
        } else if (mPermissionCheckerchecker.hasRecordPermission()) {
            setStatus(OrangeViewState.STATE_NORMAL);
        } else {
            setStatus(OrangeViewState.STATE_NO_PERMISSION);
        }
    }

    @Override
    public void performOrangeViewClick() {
    }

    @Override
    public void performOrangeViewWake() {
    }

    public void handleClickEvent() {
        // Guards run in order: invisible state, already active, in call, then resources missing.
        if (!OrangeViewState.isVisibleState(mCurrentState)) {
            log("click orange but in not visible state");
            return;
        }
        // The assistant is already active, so a click must not start it again.
        if (mCurrentState == OrangeViewState.STATE_ACTIVE) {
            log("click orange but in STATE_ACTIVE");
            return;
        }
        if (mCurrentState == OrangeViewState.STATE_IN_CALL) {
            ToastHelper.showShortInfo(mContext, "当前通话状态，无法使用语音助手");
            return;
        }
        // The download callbacks only log, so after a successful download the user must click
        // again to open the assistant.
        if (!NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
            log("checkIsAssistantReady is not download , go download");
            ToastHelper.showShortInfo(mContext, "语音资源更新中，请稍后再试");
            SpiLoader.getInstance().getDownloadProvider().downloadRes(mContext, new DownloadResCallBack() {
                @Override
                public void onSuccess(String path, String filename) {
                    log("download res success");
                }

                @Override
                public void onProgress(long curByte, long toTalByte) {
                }

                @Override
                public void onFailure(Exception e, int errorCode) {
                    log("download res onFailure");
                }
            });
        } else {
            log("checkIsAssistantReady is  download");
            openVoiceAssist();
        }
    }

    @Override
    protected void onSettingEnable() {
        // Initialisation needs a page name, an attached view group and a callback; without all
        // three it only logs.
        if (!TextUtils.isEmpty(mCurrentPageName) && mAttachViewGroup != null && mCallBack != null) {
            handleStateChanged();
            // With resources present the assistant is initialised to wake at once; otherwise it is
            // initialised without waking and is started when ensureIsAssistantReady runs the
            // runnable.
            if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                initVoiceAssist(true);
            } else {
                initVoiceAssist(false);
                VoiceManager.getInstance().ensureIsAssistantReady(mContext, new Runnable() {
                    @Override
                    public void run() {
                        // Skips the start if the assistant was disabled or destroyed while
                        // resources were being prepared.
                        if (!isInit) {
                            log("download ok but isInit is false");
                            return;
                        }
                        // Skips the start if the page went into the background in the meantime;
                        // onResume does not start it again.
                        if (isPaused) {
                            log("download ok but isPaused is false");
                            return;
                        }
                        NaviAssistManager.getInstance(mContext).startVoiceAssistant();
                    }
                });
            }
        } else {
            log("allow voice assistant bug mCurrentPageName is null");
        }
    }

    @Override
    protected void onSettingDisable() {
        log("onSettingDisable");
        // STATE_DESTROY is set even when the assistant was never initialised, so the view reflects
        // the disabled setting either way.
        setStatus(OrangeViewState.STATE_DESTROY);
        if (isInit) {
            // Clearing isInit first makes pending wake-ups and resource-ready runnables return
            // without acting.
            isInit = false;
            VoiceManager.getInstance().clearUiListener(mCurrentPageName);
            VoiceManager.getInstance().quitVAScene(mCurrentPageName);
            setStatus(OrangeViewState.STATE_DESTROY);
        }
    }

    @Override
    protected void onAccountChanged() {
        if (!TextUtils.isEmpty(mCurrentPageName) && mAttachViewGroup != null && mCallBack != null) {
            // The allow flag is read for the current user's business type, which may differ after
            // the account change.
            boolean isAllowVoiceAssist = MapSettingManager.getInstance(mContext).getExtraStorage(UserInfos.getInstance().getProvider().getBizType()).getIsAllowVoiceAssist();
            log(" onAccountChanged setting config changed isAllowVoiceAssist=" + isAllowVoiceAssist);
            // Only the not-yet-initialised case is handled here; a disallowed value does not tear
            // down an assistant that is already running.
            if (isAllowVoiceAssist && !isInit) {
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
        } else {
            log("allow voice assistant bug mCurrentPageName is null");
        }
    }


    @Override
    public void bindView(IAssistantOrangeView orangeView) {
        super.bindView(orangeView);
        this.orangeView = orangeView;
        // The newly bound view is given the current state at once, so it matches a state that was
        // set before binding.
        this.orangeView.setStatus(mCurrentState);
    }

    /* 语音助手各个状态回调 */
    private VoiceAssistUIAdapter mVoiceAssistUiListener = new VoiceAssistUIAdapter() {

        @Override
        public String getUiSourcePage() {
            // VoiceManager can use this to tell which page the listener belongs to.
            return mCurrentPageName;
        }

        @Override
        public void audioPermissionForbiddenInCallState(boolean show) {
            // Call state is one input to handleStateChanged, so the view state is recomputed from
            // scratch.
            handleStateChanged();
        }

        @Override
        public void audioPermissionForbiden(boolean state) {
            // The state is recomputed before the callback is told, so the view already shows the
            // permission state when the callback runs.
            handleStateChanged();
            if (mCallBack != null) {
                mCallBack.audioPermissionForbiden(state);
            }
        }

        @Override
        public void wakeUp(final boolean manual, IHintSoundPlayDone hintSoundPlayDone) {
            // The checks run inside the posted runnable, so they see the presenter's state when it
            // runs, not when the wake-up arrived.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A wake-up that arrives after destroy or disable is dropped.
                    if (!isInit) {
                        log("wakeup return for is Destroy");
                        return;
                    }
                    // A wake-up is dropped when another page has become current, for example after
                    // this page paused and another resumed.
                    if (!TextUtils.equals(mCurrentPageName, VoiceManager.getInstance().getCurPage())) {
                        log("wakeup return for is pause");
                        return;
                    }
                    if (mCallBack != null) {
                        log("mCallBack onWakeup");
                        mCallBack.onWakeup();
                    }
                }
            });
        }
    };


    @Override
    public void setStartPoi(RpcPoiBaseInfo rpcPoiBaseInfo) {

    }

    @Override
    public void setEndPoi(RpcPoiBaseInfo rpcPoiBaseInfo) {

    }

    private void openVoiceAssist() {
        // This is reached only from handleClickEvent once resources are present.
        VoiceManager.getInstance().clickOpenVoiceAssistant();
    }


    @Override
    protected String getLogTAG() {
        return TAG;
    }

    /**
     * Static, so the time is shared by every instance; it is updated only when a click is
     * accepted.
     */
    private static long lastClickTime;

    /**
     * A click within 1000 ms of the last accepted one returns true. Example: accepted at 10 000
     * ms, a click at 10 500 ms returns true and leaves the stored time at 10 000, and a click at
     * 11 200 ms is accepted and stored. A zero or negative gap, as with a clock moved back, counts
     * as accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < 1000 ) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    protected boolean isAllow(Context context) {
        // This reads the same per-business-type allow flag that onAccountChanged checks.
        return MapSettingManager.getInstance(context).getExtraStorage(UserInfos.getInstance().getProvider().getBizType()).getIsAllowVoiceAssist();
    }

    @Override
    public String getClientName() {
        // The same constant name is returned for every page and user.
        return "DolphinClient";
    }
}
