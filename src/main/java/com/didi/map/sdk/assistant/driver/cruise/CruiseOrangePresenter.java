/*
 * Drives the voice assistant's floating entry view on a cruise page. It follows the host page
 * lifecycle (create, init, show/hide, resume/pause, destroy) to register this page and its UI
 * listener with the shared VoiceManager, pause or resume the assistant, and attach or detach the
 * voice panel. Recognition results arrive at the IActionExecutor built in initVoiceAssist. That
 * executor maps each action name to an execution status and forwards exact POIs or query text to
 * the CruiseCallBack taken from CruiseInitParam. The isInit, isHide and isPaused flags gate the
 * lifecycle methods, so initVoiceAssist must run before onShow or onResume do anything.
 * handleStateChanged derives the view state, and handleClickEvent uses that state to decide
 * whether a tap opens the assistant or asks for record permission.
 */
package com.didi.map.sdk.assistant.driver.cruise;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.NaviAssistConfig;
import com.didi.map.sdk.assistant.NaviAssistHintContent;
import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.action.ActionParser;
import com.didi.map.sdk.assistant.action.bean.EndPoiData;
import com.didi.map.sdk.assistant.action.bean.SugFuncStart;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VoiceAssistUIListener;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.driver.DriverAssistant;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.nav.IActionExecutor;
import com.didi.map.sdk.assistant.nav.PageName;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.orange.BaseOrangePresenter;
import com.didi.map.sdk.assistant.orange.IAssistantOrangeView;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didi.map.sdk.assistant.orange.Latlng;
import com.didi.map.sdk.assistant.orange.OrangeActionExecutor;
import com.didi.map.sdk.assistant.orange.OrangeViewState;
import com.didi.map.sdk.assistant.orange.SimpleDidiVoiceListener;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewAttachHelper;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.mirilio.settinguserinfo.UserInfos;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;

/**
 * description ：橙子界面业务逻辑
 */
public class CruiseOrangePresenter extends BaseOrangePresenter {

    /**
     * Returned by getLogTAG.
     */
    private static final String TAG = "VoiceManager_Cruise";

    /**
     * The single hint phrase that requestListeningContentIfNeed stores for this page;
     * CruiseSugOrangePresenter stores the same phrase.
     */
    public static final String DEFAULT_CRUISE_TIPS = "去火车站";

    /**
     * Static, so the one-second debounce in isFastDoubleClick is shared by every instance in the
     * process, not kept per view.
     */
    private static long lastClickTime;
    /**
     * Assigned only in onCreate when the params are a CruiseInitParam. While it is null,
     * executeAction still sets statuses but skips the result callbacks.
     */
    private CruiseCallBack cruiseCallBack;

    public CruiseOrangePresenter(Context context, String pageName) {
        super(context, pageName);
    }

    @Override
    public void onCreate(IOrangeAssistantPresenter.InitParams params) {
        super.onCreate(params);
        // Any other InitParams type leaves cruiseCallBack unchanged.
        if (params instanceof CruiseInitParam) {
            cruiseCallBack = ((CruiseInitParam) params).cruiseCallBack;
        }
    }

    @Override
    protected void initVoiceAssist(boolean updateLocation) {
        super.initVoiceAssist(updateLocation);
        // Setting isInit after the base init lets onShow, onResume, performOrangeViewClick and
        // wakeUp stop returning early.
        isInit = true;

        // Kept in cacheActionExecutor so onShow and onResume can give the same instance back to
        // NaviAssistManager; onDestroy drops it.
        cacheActionExecutor = new IActionExecutor() {
            @Override
            public void executeAction(ActionResult result) {
                // The end signal is sent for every result, including a null one, before any
                // parsing.
                DriverAssistant.getInstance().notifyDriverAssistantEnd();
                ActionExecResult actionExecResult = new ActionExecResult();
                // A null result or an empty action skips the switch and gets status 2 in the else
                // branch.
                if (result != null && !TextUtils.isEmpty(result.action)) {
                    log("executeAction action = " + result.action);
                    switch (result.action) {
                        // Both exact-place actions share one parse. Status 3 is set only when
                        // end_poi and its base_info are both present; otherwise the status is 2.
                        case "navi_poi_func_start":
                        case "sug_exa_func_start":
                            //返回精确地点
                            EndPoiData endPoiData = ActionParser.parserActionProperty(result.action_Property, EndPoiData.class);
                            if (endPoiData != null && endPoiData.end_poi != null && endPoiData.end_poi.base_info != null) {
                                actionExecResult.exeStatus = 3;
                                if (cruiseCallBack != null) {
                                    cruiseCallBack.onExactResult(endPoiData.end_poi.base_info);
                                }
                            } else {
                                log("NAVI_POI_FUNC_START but no endPOI");
                                actionExecResult.exeStatus = 2;
                            }
                            break;
                        // A fuzzy query gets status 0 and goes to onObscureResult only when
                        // sug_query is non-empty; otherwise the status is 2.
                        case "sug_func_start":
                            SugFuncStart sugFuncStart = ActionParser.parserActionProperty(result.action_Property, SugFuncStart.class);
                            if (sugFuncStart != null && !TextUtils.isEmpty(sugFuncStart.sug_query)) {
                                actionExecResult.exeStatus = 0;
                                if (cruiseCallBack != null) {
                                    cruiseCallBack.onObscureResult(sugFuncStart.sug_query);
                                }
                            } else {
                                actionExecResult.exeStatus = 2;
                            }
                            break;
                        // Returns early, so handleExeStatus is skipped; ignoreActionResult
                        // receives the result with executResult already attached.
                        case "ignore":
                        case "exception":
                            //忽略，啥都没说，也不用处理
                            actionExecResult.exeStatus = 1;
                            result.executResult = actionExecResult;
                            ignoreActionResult(result);
                            return;
                        // Also returns early and reports through onActionResult with the current
                        // session id instead of handleExeStatus.
                        case "exception_net_unavailable":
                            actionExecResult.exeStatus = 1;
                            result.executResult = actionExecResult;
                            OrangeActionExecutor.onActionResult(result,
                                    VoiceManager.getInstance().mCurSessionId,
                                    3,
                                    result.actionSkipTts,
                                    1);
                            return;
                        // Status 0 with no local handling beyond handleExeStatus.
                        case "shutdown":
                        case "chat_broadcast":
                            actionExecResult.exeStatus = 0;
                            break;
                        // For any unlisted action, keep_listen is cleared and both TTS fields are
                        // overwritten with the same fixed reply before handleExeStatus runs.
                        default:
                            result.keep_listen = 0;
                            actionExecResult.exeStatus = 1;
                            result.actionSkipTts = "这可真是难为我了，小滴还是更擅长帮你查询地点";
                            result.actionSuccTts = "这可真是难为我了，小滴还是更擅长帮你查询地点";
                            break;
                    }
                    // Reached by every case that breaks out of the switch, but not by the cases
                    // that return early.
                    OrangeActionExecutor.handleExeStatus(actionExecResult, result,
                            VoiceManager.getInstance().mCurSessionId);
                } else {
                    actionExecResult.exeStatus = 2;
                    OrangeActionExecutor.handleExeStatus(actionExecResult, result,
                            VoiceManager.getInstance().mCurSessionId);
                }
            }
        };
        //注册当前页面及其UI回调
        VoiceManager.getInstance().setCurPage(mCurrentPageName, mVoiceAssistUiListener);

        // The user id, phone and token from the user info provider go into the SDK init, together
        // with the product id and key that CruiseSugOrangePresenter also uses and the executor
        // built above.
        String driverId = UserInfos.getInstance().getProvider().getUserId();
        String driverPhone = UserInfos.getInstance().getProvider().getPhoneNumber();
        log("initVoiceAssist userId=" + driverId + " phoneNumber=" + driverPhone);
        //初始化SDK
        VoiceManager.getInstance().initVoiceassist(mContext.getApplicationContext()
                , driverId, driverPhone, UserInfos.getInstance().getProvider().getToken()
                , CruiseSugOrangePresenter.PRODUCT_ID, CruiseSugOrangePresenter.ACCKEY, cacheActionExecutor, updateLocation);
        //设置当前页面状态：前台
        VoiceManager.getInstance().enterVAScene(mCurrentPageName);

        // The host learns of init only after the page has been registered and its scene entered.
        if (mCallBack != null) {
            mCallBack.onInitFinish();
        }

        // The state is reset after init; bindView pushes mCurrentState to the view.
        mCurrentState = 0;
    }

    @Override
    public void onHide() {
        super.onHide();
        // isHide must be set before handleStateChanged so that the state resolves to STATE_HIDE.
        isHide = true;
        handleStateChanged();
        detachDidiVoiceView();
        // Clears the UI listener for this page before pausing, so VoiceManager callbacks no longer
        // go to this presenter.
        VoiceManager.getInstance().setCurPage(mCurrentPageName, null);
        VoiceManager.getInstance().pauseVoiceAssistant(mContext, mCurrentPageName);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Before init, onShow does nothing, not even clearing isHide.
        if (!isInit) {
            return;
        }
        isHide = false;
        handleStateChanged();
        // The listener is registered again whenever canResumeAssistant allows it, but the
        // assistant resumes only once NaviAssistManager reports the download as done.
        if (canResumeAssistant()) {
            VoiceManager.getInstance().setCurPage(mCurrentPageName, mVoiceAssistUiListener);
            if (NaviAssistManager.getInstance(mContext).isDownLoad(mContext)) {
                VoiceManager.getInstance().resumeVoiceAssistant(mCurrentPageName);
            }
        }
        // Puts this page's executor and its start and end POIs back into the shared singletons on
        // every show.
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
        // Resume goes ahead only when no page is current, this page is current, or no UI listener
        // is active. For example, if another page is current and still holds an active listener,
        // an error is reported and isPaused stays true.
        boolean isLastPagePaused = TextUtils.isEmpty(VoiceManager.getInstance().getCurPage())
                || TextUtils.equals(VoiceManager.getInstance().getCurPage(), mCurrentPageName)
                || !VoiceManager.getInstance().hasActiveUiListener();

        if (!isLastPagePaused) {
            log("onResume error isLastPagePaused is false");
            AssistantOmegaReport.didiAssistanceReportError(AssistantOmegaReport.ERROR_TYPE_RESUME_FAILED, "onResume failed");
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
        // The assistant config is applied again on every successful resume.
        initAssistantConfig();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A second pause with no resume in between only detaches the view and skips the
        // VoiceManager pause.
        if (isPaused) {
            log("onPause error for current is paused");
            detachDidiVoiceView();
            return;
        }
        isPaused = true;
        detachDidiVoiceView();

        VoiceManager.getInstance().setCurPage(mCurrentPageName, null);
        // Unlike onHide, this uses the pause overload that takes the page name twice.
        VoiceManager.getInstance().pauseVoiceAssistant(mContext, mCurrentPageName, mCurrentPageName);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown runs only once, gated by isInit. A later onDestroy only drops the references
        // below.
        if (isInit) {
            isInit = false;
            VoiceAssistUIListener voiceAssistUIListener = VoiceManager.getInstance().getUiListener(mCurrentPageName);
            // Compares by identity, so a listener registered under the same page name by someone
            // else stays in place.
            if (voiceAssistUIListener != null && voiceAssistUIListener == mVoiceAssistUiListener) {
                //只移除自己注册的监听
                VoiceManager.getInstance().clearUiListener(mCurrentPageName);
            } else {
                log("ERROR! you can not clear ui listener for " + mCurrentPageName + " ;because which IS NOT YOU PUT IN");
            }
            detachDidiVoiceView();
            VoiceManager.getInstance().quitVAScene(mCurrentPageName);
        }
        // These references are dropped whether or not teardown ran.
        mCallBack = null;
        cacheActionExecutor = null;
        mContext = null;
    }

    /**
     * Registered with VoiceManager under mCurrentPageName via setCurPage; VoiceManager invokes
     * these callbacks.
     */
    private VoiceAssistUIListener mVoiceAssistUiListener = new VoiceAssistUIListener() {
        public void audioPermissionForbiden(boolean write_permission) {
            handleStateChanged();
            if (mCallBack != null) {
                mCallBack.audioPermissionForbiden(write_permission);
            }
        }

        public void audioPermissionForbiddenInCallState(boolean isCalling) {
            handleStateChanged();
        }

        // Posts to mHandler and checks isInit and the current page only when the runnable runs.
        // The presenter may be destroyed, or another page may become current, between the post and
        // the run.
        public void wakeUp(final boolean manual, final IHintSoundPlayDone isListenDoneAction) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isInit) {
                        log("wakeup return for is Destroy");
                        return;
                    }
                    if (!TextUtils.equals(mCurrentPageName, VoiceManager.getInstance().getCurPage())) {
                        log("wakeup return for is pause");
                        return;
                    }
                    if (mCallBack != null) {
                        log("mCallBack onWakeup");
                        mCallBack.onWakeup();
                    }
                    requestListeningContentIfNeed();
                    log("onWakeup");
                    // Casts mContext to Activity and attaches the voice panel into
                    // mAttachViewGroup with fixed flags.
                    DidiVoiceViewPresenter presenter = DidiVoiceViewAttachHelper.attachDidiVoiceView((Activity) mContext,
                            mAttachViewGroup, false, false, false, 0, mCurrentPageName,
                            new SimpleDidiVoiceListener() {

                                @Override
                                public void onQuitView(IDidiVoiceView view, int closeType) {
                                    // After the base handling, closes the assistant, then
                                    // recomputes the state so the view leaves STATE_ACTIVE, then
                                    // tells the host and signals the end.
                                    super.onQuitView(view, closeType);
                                    //关闭助手UI时，调用进行资源释放
                                    VoiceManager.getInstance().closeVoiceAssistant(closeType, mContext);
                                    handleStateChanged();
                                    if (mCallBack != null) {
                                        log("onQuitView");
                                        mCallBack.onQuitView();
                                    }
                                    DriverAssistant.getInstance().notifyDriverAssistantEnd();
                                }

                            }, null);

                    // handleClickEvent ignores taps while in the active state.
                    setStatus(OrangeViewState.STATE_ACTIVE);
                    // Hands the panel presenter to VoiceManager. The wrapped playDone first runs
                    // the caller's done action and then signals the driver assistant start.
                    VoiceManager.getInstance().setDidiVoiceViewPresenter(mCurrentPageName, presenter,
                            manual, new IHintSoundPlayDone() {
                                @Override
                                public void playDone() {
                                    isListenDoneAction.playDone();
                                    DriverAssistant.getInstance().notifyDriverAssistantStart();
                                }
                            });
                }
            });
        }

        public Latlng getMapCenter() {
            return getHostMapCenter();
        }

        // Builds a POI holding only latitude and longitude from the last known location, or
        // returns null when there is no location.
        public RpcPoiBaseInfo getCurLatLng() {
            DIDILocation didiLocation = DIDILocationManager.getInstance(mContext).getLastKnownLocation();
            if (didiLocation != null) {
                RpcPoiBaseInfo rpcPoiBaseInfo = new RpcPoiBaseInfo();
                rpcPoiBaseInfo.lat = didiLocation.getLatitude();
                rpcPoiBaseInfo.lng = didiLocation.getLongitude();
                return rpcPoiBaseInfo;
            }
            return null;
        }

        @Override
        public String getDriverId() {
            return UserInfos.getInstance().getProvider().getUserId();
        }

        @Override
        public String getPageId() {
            return PageName.getPageNameForOmega(mCurrentPageName);
        }

        @Override
        public String getLinkName() {
            // This page supplies no link name.
            return null;
        }

        @Override
        public String getUiSourcePage() {
            return mCurrentPageName;
        }

        @Override
        public void onMultiTurnFinish() {
        }

    };

    @Override
    public void setStartPoi(RpcPoiBaseInfo mStartPoi) {
        // The POI is stored and pushed to VoiceManager at once; onShow pushes it again.
        this.mStartPoi = mStartPoi;
        VoiceManager.getInstance().setStartPoi(this.mStartPoi);
    }

    @Override
    public void setEndPoi(RpcPoiBaseInfo mEndPoi) {
        this.mEndPoi = mEndPoi;
        VoiceManager.getInstance().setEndPoi(this.mEndPoi);
    }


    @Override
    public void bindView(IAssistantOrangeView orangeView) {
        super.bindView(orangeView);
        this.orangeView = orangeView;
        // Taps go through the shared one-second debounce before handleClickEvent.
        this.orangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CruiseOrangePresenter.isFastDoubleClick()){
                    return;
                }
                handleClickEvent();
            }
        });
        // The view receives the current state as soon as it is bound.
        this.orangeView.setStatus(mCurrentState);
    }

    @Override
    protected void handleStateChanged() {
        // Order of precedence: hidden, then in call, then missing checker, then no record
        // permission, then normal. For example, hiding the page during a call yields STATE_HIDE.
        if (isHide) {
            setStatus(OrangeViewState.STATE_HIDE);
        } else if (NaviAssistManager.getInstance(mContext).isInCallState()) {
            setStatus(OrangeViewState.STATE_IN_CALL);
        } else if (mPermissionCheckerchecker == null) {
            log("error handleStateChanged but no mPermissionCheckerchecker");
            setStatus(OrangeViewState.STATE_NO_PERMISSION);
        } else if (!mPermissionCheckerchecker.hasRecordPermission()) {
            setStatus(OrangeViewState.STATE_NO_PERMISSION);
        } else {
            setStatus(OrangeViewState.STATE_NORMAL);
        }
    }

    @Override
    public void performOrangeViewClick() {
        // A programmatic click skips the debounce but still requires init.
        if (!isInit) {
            return;
        }
        handleClickEvent();
    }

    @Override
    public void performOrangeViewWake() {
    }

    public void handleClickEvent() {
        // Taps are ignored when the view is not visible or already active, and show a toast during
        // a call.
        if (!OrangeViewState.isVisibleState(mCurrentState)) {
            log("click orange but in not visible state");
            return;
        }
        //正处于激活状态，则不处理
        if (mCurrentState == OrangeViewState.STATE_ACTIVE) {
            log("click orange but in STATE_ACTIVE");
            return;
        }
        if (mCurrentState == OrangeViewState.STATE_IN_CALL) {
            ToastHelper.showShortInfo(mContext, "当前通话状态，无法使用语音助手");
            return;
        }
        // Opens the assistant when the checker or the helper is missing, or when record permission
        // is granted. Otherwise it prompts with a dialog for a FragmentActivity, or with the
        // system request for a plain Activity.
        if (mPermissionCheckerchecker == null || mPermissionHelper == null || mPermissionCheckerchecker.hasRecordPermission()) {
            log("checkIsAssistantReady is  download");
            openVoiceAssist();
        } else {
            if (mContext instanceof FragmentActivity) {
                mPermissionHelper.checkAndPromptPermission((FragmentActivity) mContext);
                log("show permission dialog");
            } else {
                mPermissionHelper.checkPermissionBySystem((Activity) mContext);
            }
        }
    }

    private void openVoiceAssist() {
        VoiceManager.getInstance().clickOpenVoiceAssistant();
    }

    private void requestListeningContentIfNeed() {
        if (TextUtils.isEmpty(mCurrentPageName)) {
            log("ERROR,requestListeningContent but mCurrentPageName is NULL");
            return;
        }
        // Once contents exist for this page, the list is not set again.
        if (NaviAssistHintContent.getInstance().havaReadyToListeningContents(mCurrentPageName)) {
            return;
        }
        ArrayList<String> atcivityContent = new ArrayList<>();
        //不必每次都请求。第一次请求完成后就可以
        atcivityContent.add(DEFAULT_CRUISE_TIPS);
        NaviAssistHintContent.getInstance().setReadyToListeningContents(mCurrentPageName, atcivityContent);
    }


    @Override
    protected void onAccountChanged() {

    }

    @Override
    protected void onSettingEnable() {

    }

    @Override
    protected void onSettingDisable() {

    }

    private void detachDidiVoiceView() {
        // The runnable passed to the helper reports a close with type 4 under the current session
        // id; the end signal is sent after detaching in every case.
        DidiVoiceViewAttachHelper.detachDidiVoiceView(mAttachViewGroup, new Runnable() {
            @Override
            public void run() {
                //相当于close按钮，
                AssistantOmegaReport.didiAssistantCloseReport(null, PageName.getPageNameForOmega(mCurrentPageName),
                        UserInfos.getInstance().getProvider().getUserId(),
                        VoiceManager.getInstance().mCurSessionId, 4);
            }
        });
        DriverAssistant.getInstance().notifyDriverAssistantEnd();
    }

    @Override
    protected boolean isAllow(Context context) {
        return true;
    }

    /**
     * Example with lastClickTime 10000: a tap at 10500 gives 500 and is rejected, and
     * lastClickTime stays 10000. A tap at 11200 gives 1200, is accepted and stored. A difference
     * of zero or less, for example after the clock moves back, is also accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    protected void initAssistantConfig() {
        // Applies the same request type, product id and key that CruiseSugOrangePresenter uses.
        NaviAssistConfig cfg = new NaviAssistConfig();
        cfg.requestType = "2";
        cfg.productId = CruiseSugOrangePresenter.PRODUCT_ID;
        cfg.accKey = CruiseSugOrangePresenter.ACCKEY;
        NaviAssistManager.getInstance(mContext).updateAssistConfig(cfg);
    }

    @Override
    public int getAssistantProductId() {
        return 2;
    }

    @Override
    public String getClientName() {
        return "TaxiDidiClient";
    }

    @Override
    protected String getLogTAG() {
        return TAG;
    }
}
