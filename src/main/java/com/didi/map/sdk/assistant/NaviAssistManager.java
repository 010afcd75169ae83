/*
 * Runs a voice assistant for driving pages as a process-wide singleton and keeps its state in
 * mCurrentState. init registers the instance on the default EventBus, builds the voice function
 * and assistant pair, a record-source controller and a phone-call listener. Start, wake, cancel,
 * stop and pause calls are sent to mVoiceAssistant and then to recordSourceController. Recognized
 * text goes through getAction, which builds a request from page, driver, location and config data
 * and passes the server result, or a locally built exception result, to dispatchActionResult.
 * setCommonInfo and setSelfDrivingPageInfo must run before init, because init builds common
 * parameters from both.
 */
package com.didi.map.sdk.assistant;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.didi.map.sdk.assistant.business.AbsWakeScenePresenter;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VoiceAssistUIListener;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.event.ActionExecEvent;
import com.didi.map.sdk.assistant.event.CallStateEvent;
import com.didi.map.sdk.assistant.event.MultiTurnEvent;
import com.didi.map.sdk.assistant.event.RestartEvent;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.nav.IActionExecutor;
import com.didi.map.sdk.assistant.nav.IDriverInfo;
import com.didi.map.sdk.assistant.nav.IOrderInfo;
import com.didi.map.sdk.assistant.nav.ISelfDrivingPageInfo;
import com.didi.map.sdk.assistant.net.CommonParam;
import com.didi.map.sdk.assistant.net.NaviAssistApiImp;
import com.didi.map.sdk.assistant.net.action.ActionParam;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.net.action.LocalErrorActionResult;
import com.didi.map.sdk.assistant.net.bubble.BubbleContent;
import com.didi.map.sdk.assistant.net.bubble.TextContent;
import com.didi.map.sdk.assistant.net.listening.ListeningContent;
import com.didi.map.sdk.assistant.orange.Latlng;
import com.didi.map.sdk.assistant.recordsource.AudioRecordManagerWrapper;
import com.didi.map.sdk.assistant.recordsource.RecordSourceApollo;
import com.didi.map.sdk.assistant.recordsource.RecordSourceController;
import com.didi.map.sdk.assistant.spi.SpiLoader;
import com.didi.map.sdk.assistant.state.State;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.didi.map.sdk.assistant.util.Utils;
import com.didi.map.sdk.assistant.voiceassist.DidiVoiceAssistant;
import com.didi.map.sdk.assistant.voiceassist.DidiVoiceFunction;
import com.didi.map.sdk.assistant.voiceassist.IVoiceAssistant;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.mirilio.settinguserinfo.UserInfos;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NaviAssistManager implements INaviAssistanOperation {
    /**
     * requestGuideTip returns this text when the remote toggle is off or gives no usable tip.
     */
    public static final String WELCOME_WORD = "在呢";
    /**
     * Created on the first getInstance call and reused for the rest of the process.
     */
    private static NaviAssistManager manager;
    /**
     * Read without a null check by getAction and createCommonParam to get the current page name,
     * so it must be set before init or getAction runs.
     */
    public  ISelfDrivingPageInfo mSelfDrivingPageInfo;
    /**
     * 当前语音助手处理的状态
     */
    private State mCurrentState;
    private Context mContext;
    /**
     * Held weakly, so the executor can be garbage collected. When the reference is cleared or was
     * never set, dispatchActionResult drops results instead of delivering them.
     */
    private WeakReference<IActionExecutor> mActionExecutorWeakRef;
    /**
     * Set through setCommonInfo. getAction and createCommonParam call its getters without a null
     * check.
     */
    private IDriverInfo mDriverInfo;
    /**
     * createCommonParam reads the order id from this field without a null check.
     */
    private IOrderInfo mOrderInfo;
    private static final String TAG = "NaviAssistManager";
    private DidiVoiceFunction didiVoiceFunction;
    private IVoiceAssistant mVoiceAssistant;
    private IUpdateVoiceViewCallback mUpdateVoiceViewCallback;
    /**
     * Replaced on every init and null before the first one, which is why every use outside init
     * checks it first.
     */
    private RecordSourceController recordSourceController;
    /**
     * Bound to the main looper, so the delayed release and call-idle tasks run on the UI thread.
     * unInitVoiceAssistent clears every pending task here.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Scheduled by notifyMapReleaseRecorder. It works only when VoiceManager reports that it
     * removed the voice view and restarted. In that case it logs whether the outer recorder is
     * active and reports an error if it is not. Keeping one instance lets removeCallbacks cancel a
     * pending run before a new one is posted.
     */
    private Runnable mReleaseRunnable = new Runnable() {

        @Override
        public void run() {
            if (VoiceManager.getInstance().removeVoiceViewAndRestart(false)) {
                boolean recording = AudioRecordManagerWrapper.isAudioRecordManagerRecording();
                NaviAssistantLogger.getInstance().log2sd(TAG, "notifyMapReleaseRecorder recording=" + recording);
                if(!recording){
                    AssistantOmegaReport.didiAssistanceReportError(AssistantOmegaReport.ERROR_TYPE_NO_OUTER_RECORD,"no outer record");
                }
                // Runs whether or not the outer recorder was found recording; the report above is
                // the only difference.
                recordSourceController.useOutRecordSource();
            }
        }
    };
    private NaviAssistConfig config;
    private PhoneStateListener phoneStateListener;
    /**
     * Set when a ringing or off-hook state is seen. Until then, IDLE reports are ignored, so the
     * IDLE state the listener may get right after registration does not schedule a restart.
     */
    private boolean hasReceiveCalling = false;
    /**
     * Passed to the UI callback's wakeUp. When the welcome sound finishes, the callback calls
     * playDone, which leads into onWelcomePlayDone.
     */
    public IHintSoundPlayDone playDone;

    /**
     * Stores the application context rather than the caller's context, so the singleton does not
     * hold on to the caller. The state starts as NONE until init or a start call moves it.
     */
    private NaviAssistManager(Context context) {
        mContext = context.getApplicationContext();
        mCurrentState = State.NONE;
        playDone = new IHintSoundPlayDone() {
            @Override
            public void playDone() {
                onWelcomePlayDone();
            }
        };
    }

    /**
     * Only the first call's context is used. Later calls return the existing instance and ignore
     * their argument.
     */
    public static NaviAssistManager getInstance(Context context) {
        if (manager == null) {
            manager = new NaviAssistManager(context);
        }
        return manager;
    }

    /**
     * SDK 初始化及使用，会自动启动语音助手，监听唤醒词,不做初始化，就不会开始监听(没有executor和commoninfo）
     * 重复初始化可以重新设置config和callback
     */
    public void init(NaviAssistConfig config, IUpdateVoiceViewCallback updateVoiceViewCallback) {
        // Same as the three-argument form with startNow set to true, so listening begins right
        // away.
        init(config,updateVoiceViewCallback,true);
    }

    /**
     * @param startNow  是否立刻开始语音运行
     */
    public void init(NaviAssistConfig config, IUpdateVoiceViewCallback updateVoiceViewCallback,boolean startNow) {
        // Stored first because createCommonParam, called a few lines below, reads productId,
        // accKey and requestType from it.
        this.config = config;
        EventBus eventBus = EventBus.getDefault();
        // The isRegistered check lets init be called again without registering the same subscriber
        // twice.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        mUpdateVoiceViewCallback = updateVoiceViewCallback;
        // A new voice function and assistant are built on each init. Both are given the current
        // update callback, so a second init switches callbacks as the Javadoc above promises.
        didiVoiceFunction = new DidiVoiceFunction(this, updateVoiceViewCallback);
        mVoiceAssistant = new DidiVoiceAssistant(mContext, didiVoiceFunction);
        // With startNow false, the state is left as it was and nothing listens until
        // startVoiceAssistant or restartVoiceAssistant is called.
        if (startNow) {
            setCurrentState(State.IDLE);
            startVoiceAssistant();
        }
        // Needs page info, driver info and order info to be set already; each is dereferenced
        // inside createCommonParam.
        CommonParam param = createCommonParam();
        String readyToListeningContents =
                NaviAssistHintContent.getInstance().getReadyToListeningContents(param.curPage);
        // The server is asked only when no ready-to-listen text is cached for this page. The reply
        // is stored under the same page name for later lookups.
        if (TextUtils.isEmpty(readyToListeningContents)) {
            NaviAssistApiImp.getsInstance(mContext)
                    .getReadyToListeningContent(param, new IHttpListener<ListeningContent>() {
                        @Override
                        public void onSuccess(ListeningContent listeningContent) {
                            NaviAssistantLogger.getInstance()
                                    .log2sd(TAG, "assist ReadyToListening" + listeningContent.toString() + " param.curPage=" + param.curPage);
                            NaviAssistHintContent.getInstance().setReadyToListeningContents(param.curPage,listeningContent.texts);
                        }

                        @Override
                        public void onFail(IOException e) {
                            NaviAssistantLogger.getInstance()
                                    .log2sd(TAG, "assist ReadyToListening failed param.curPage=" + param.curPage);
                        }
                    });
        }
        // A new controller is built on every init, and the previous phone listener is removed
        // before monitorPhoneState registers a new one, which is kept for unMonitorPhoneState.
        recordSourceController = new RecordSourceController();
        recordSourceController.onCreate(mContext);
        unMonitorPhoneState();
        monitorPhoneState();
    }

    /**
     * Reached through playDone once the welcome prompt finishes. It does nothing when VoiceManager
     * says the assistant was not initialized. With both the UI callback and the assistant present,
     * it wakes the assistant and the recorder and enters READYTOLISTEN. Otherwise it falls back to
     * IDLE.
     */
    public void onWelcomePlayDone(){
        if (!VoiceManager.getInstance().getIsInitVoiceassist()) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "playDone but is not voice assistant");
            return;
        }
        if (mUpdateVoiceViewCallback != null && mVoiceAssistant != null) {
            mVoiceAssistant.wakeUpVA(null);
            if(recordSourceController!=null){
                recordSourceController.wakeUpVA(null);
            }
            setCurrentState(State.READYTOLISTEN);
        } else {
            setCurrentState(State.IDLE);
        }
    }

    //手动输入功能
    public void manualRecordResult(String asrInfo) {
        // Typed input is accepted only during a multi-turn dialogue. The live voice session is
        // cancelled before the text goes to didiVoiceFunction, so the spoken session ends first.
        // When didiVoiceFunction is null, nothing happens, not even the cancel.
        if (VoiceManager.getInstance().isInMultiTurnDialogue()) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "manualRecordResult");
            if (didiVoiceFunction != null) {
                if (mVoiceAssistant != null) {
                    mVoiceAssistant.cancelVA();
                }
                didiVoiceFunction.onRecordResultJustText(asrInfo);
            }
        }
    }


    /**
     * Picks one of three outcomes. In a call, the UI is told and the state becomes INCALLSTATE.
     * With record permission and no call, the state becomes IDLE and both the assistant and the
     * recorder start. Without permission, the state becomes PERMISSIONFORBIDDEN. The call check
     * comes first, so a call blocks startup even when permission is granted. Example: permission
     * granted and phone idle gives audioPermissionForbidden(false), then IDLE, then startVA(null)
     * on both.
     */
    public void startVoiceAssistant() {
        boolean grantRecordVoicePermission = new PermissionChecker(mContext).hasRecordPermission();
        boolean isAudioConflictIncall = false;
            isAudioConflictIncall = isInCallState();
            boolean isAudioConflict = false;
            if(isAudioConflictIncall){
                // mUpdateVoiceViewCallback is used here without a null check, so init must have
                // received a non-null callback.
                mUpdateVoiceViewCallback.audioPermissionForbiddenInCallState(true);
                setCurrentState(State.INCALLSTATE);
            }else if (grantRecordVoicePermission) {
                mUpdateVoiceViewCallback.audioPermissionForbidden(false);
                // Despite its name, this flag is true only in the permission-granted branch. It is
                // the sole gate for the startVA calls below.
                isAudioConflict = true;
                setCurrentState(State.IDLE);
            } else {
                mUpdateVoiceViewCallback.audioPermissionForbidden(true);
                setCurrentState(State.PERMISSIONFORBIDDEN);
            }
            NaviAssistantLogger.getInstance().log2sd(TAG, "startVoiceAssistant hasRecordPermission=" + grantRecordVoicePermission);
            // The recorder controller starts only when the assistant exists, matching the order
            // used by the other control methods.
            if (mVoiceAssistant != null && isAudioConflict) {
                setCurrentState(State.IDLE);
                mVoiceAssistant.startVA(null);
                if(recordSourceController!=null){
                    recordSourceController.startVA(null);
                }
            }
    }

    /**
     * Forwards the hints without the permission or call checks of the no-argument form, and leaves
     * mCurrentState unchanged.
     */
    public void startVoiceAssistant(Map hints) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "startVoiceAssistant");
        if(mVoiceAssistant != null){
            mVoiceAssistant.startVA(hints);
            if(recordSourceController!=null){
                recordSourceController.startVA(hints);
            }
        }
    }

    /**
     * Asks the UI to play the welcome prompt. Its completion comes back through playDone. Without
     * a UI callback, the state just resets to IDLE.
     */
    @Override
    public void manualWakeUpVoiceAssistant() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "manualWakeUpVoiceAssistant");
        if (mUpdateVoiceViewCallback != null) {
            mUpdateVoiceViewCallback.wakeUp(true,playDone);
        } else {
            setCurrentState(State.IDLE);
        }

    }
    /**
     * Same as the no-argument form, except the caller decides whether the welcome prompt plays
     * before playDone fires.
     */
    @Override
    public void manualWakeUpVoiceAssistant(boolean needPlayWelcome) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "manualWakeUpVoiceAssistant");
        if (mUpdateVoiceViewCallback != null) {
            mUpdateVoiceViewCallback.wakeUp(needPlayWelcome,playDone);
        } else {
            setCurrentState(State.IDLE);
        }
    }

    /**
     * Wakes only the assistant, not the recorder controller, and plays no welcome prompt. The
     * state changes only when the assistant is missing.
     */
    @Override
    public void multiTurnWakeUpVoiceAssistant() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "multiTurnWakeUpVoiceAssistant");
        if (mVoiceAssistant != null) {
            mVoiceAssistant.wakeUpVA(null);
        } else {
            setCurrentState(State.IDLE);
        }
    }

    /**
     * Cancels the assistant, then the recorder controller, then the voice function. The controller
     * is reached only when the assistant exists. mCurrentState is not changed here.
     */
    @Override
    public void cancelVoiceAssistant() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "cancelVoiceAssistant mCurrentState="+mCurrentState);
        if (mVoiceAssistant != null) {
            mVoiceAssistant.cancelVA();
            if(recordSourceController!=null){
                recordSourceController.cancelVA();
            }
        }
        if (didiVoiceFunction != null) {
            didiVoiceFunction.cancelVoiceAssistant();
        }
    }

    /**
     * Stops in the same order as cancelVoiceAssistant and also leaves mCurrentState untouched.
     */
    @Override
    public void stopVoiceAssistant() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "stopVoiceAssistant");
        if (mVoiceAssistant != null) {
            mVoiceAssistant.stopVA();
            if(recordSourceController!=null){
                recordSourceController.stopVA();
            }
        }
        if (didiVoiceFunction != null) {
            didiVoiceFunction.stopVoiceAssistant();
        }
    }

    /**
     * Besides releasing the assistant and recorder, this clears every pending main-handler task,
     * including a scheduled mReleaseRunnable and any delayed post-call restart. The state becomes
     * IDLE.
     */
    @Override
    public void unInitVoiceAssistent(){
        NaviAssistantLogger.getInstance().log2sd(TAG, "unInitVoiceAssistent");
        if(mVoiceAssistant!=null){
            mVoiceAssistant.unInitVA();
            if(recordSourceController!=null){
                recordSourceController.unInitVA();
            }
        }
        setCurrentState(State.IDLE);
        mMainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Unregistering from EventBus comes first, so restart or multi-turn events posted during
     * teardown no longer reach this object. The singleton itself survives, so init can be called
     * again later.
     */
    @Override
    public void destroy() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "destroy");
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        mActionExecutorWeakRef = null;
        stopVoiceAssistant();
        unInitVoiceAssistent();
        unMonitorPhoneState();
    }

    /**
     * The assistant is cancelled rather than stopped, while the voice function is stopped. The
     * BACKGROUND state is left by restartVoiceAssistant, which reruns the full start checks.
     */
    @Override
    public void pauseVoiceAssistant() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "pauseVoiceAssistant");
        if (mVoiceAssistant != null) {
            mVoiceAssistant.cancelVA();
            if(recordSourceController!=null){
                recordSourceController.cancelVA();
            }
        }
        if (didiVoiceFunction != null) {
            didiVoiceFunction.stopVoiceAssistant();
        }
        setCurrentState(State.BACKGROUND);
    }

    /**
     * Resets to IDLE and then reruns the permission and call checks through startVoiceAssistant.
     */
    @Override
    public void restartVoiceAssistant() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "restartVoiceAssistant");
        setCurrentState(State.IDLE);
        startVoiceAssistant();
    }

    /**
     * Only a weak reference is kept, so the caller must keep its own strong reference to the
     * executor for results to be delivered.
     */
    public NaviAssistManager setActionExecutor(IActionExecutor executor) {
        mActionExecutorWeakRef = new WeakReference<IActionExecutor>(executor);
        return this;
    }

    /**
     * Both objects are stored as given. Passing null makes later request building throw when their
     * getters are called.
     */
    public NaviAssistManager setCommonInfo(IDriverInfo driverInfo, IOrderInfo orderInfo) {
        mDriverInfo = driverInfo;
        mOrderInfo = orderInfo;
        return this;
    }

    public NaviAssistManager setSelfDrivingPageInfo(ISelfDrivingPageInfo pageInfo) {
        mSelfDrivingPageInfo = pageInfo;
        return this;
    }

    /**
     * Network callbacks in getAction compare against this value to decide whether a late reply
     * still applies.
     */
    public State getCurrentState() {
        return mCurrentState;
    }

    /**
     * Every transition is logged. A null state is allowed and logged as "null".
     */
    public void setCurrentState(State state) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "Current enter : " + (state != null ? state.name() : "null"));
        mCurrentState = state;
    }


    /**
     * 判断网络是否可用
     *
     * @param context 上下文
     * @return 网络是否可用
     */
    public static boolean isNetWorkConnectedV2(Context context) {

        // First checks whether the active network is connected. If it is not, on API 23 and later
        // it inspects the active network's capabilities instead. Any of five transports, or a
        // validated capability, counts as connected. Example: on API 28 with the active network
        // reporting not connected but carrying TRANSPORT_WIFI, the result is true. Below API 23
        // the result is false in that case.
        boolean checkResult = false;
        if (context == null) {
            NaviAssistantLogger.getInstance().log2sd(TAG,"isNetWorkConnectedV2 but context is null");
            return false;
        }

        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (null != connectMgr) {
            boolean isCMMobileConnected = false;// 当前活动网络是否已连接
            NetworkInfo activeNetInfo = connectMgr.getActiveNetworkInfo();

            if (null != activeNetInfo) {
                isCMMobileConnected = activeNetInfo.isConnected();
            }

            if (isCMMobileConnected) {
                checkResult = true;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network activeNetwork = connectMgr.getActiveNetwork();
                NetworkCapabilities networkCapabilities = connectMgr.getNetworkCapabilities(activeNetwork);
                if (networkCapabilities != null) {
                    checkResult =
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                    || networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                }
            }
        }

        return checkResult;
    }

    /**
     * 将文本和nlpres传给后台，让后台返回action结果
     *
     * @param text
     * @param nlpres
     */
    public void getAction(final String text, final String nlpres) {
        //判断网络可用性
        if (!isNetWorkConnectedV2(mContext)) {
            // With no network, no request is sent and no exception reason is reported. A local
            // result with the net-unavailable action is dispatched right away.
            setCurrentState(State.PROCESSINTENT);
            ActionResult mImmediateActionResult = new ActionResult();
            mImmediateActionResult.action = "exception_net_unavailable";
            mImmediateActionResult.actionSkipTts = "请检查网络设置";
            dispatchActionResult(mImmediateActionResult);
            NaviAssistantLogger.getInstance().log2sd(TAG, "getAction but network net connect");
            return;
        }

        // Empty or null text skips the request and ends in the else branch below, which reports
        // reason 1.
        if (!TextUtils.isEmpty(text)) {
            ActionParam param = new ActionParam();
            param.rawText = text;
            if (!TextUtils.isEmpty(nlpres)) {
                param.nlpRes = nlpres;
            }
            //当前页面:必填
            param.curPage = mSelfDrivingPageInfo.getPageName();
            //页面属性:非必填
            String pageProperty = assembleProperty();
            // assembleProperty returns null for pages other than the four it knows, and then
            // pageProperty stays unset.
            if (!TextUtils.isEmpty(pageProperty)) {
                param.pageProperty = pageProperty;
            }
            //driverid
            param.driverId = TextUtils.isEmpty(mDriverInfo.getDriverId()) ? UserInfos.getInstance().getProvider().getUserId() : mDriverInfo.getDriverId();
            //手机号
            param.driverPhone = TextUtils.isEmpty(mDriverInfo.getDriverPhone()) ? UserInfos.getInstance().getProvider().getPhoneNumber() : mDriverInfo.getDriverPhone();
            //token
            param.driverToken = TextUtils.isEmpty(mDriverInfo.getDriverToken()) ? UserInfos.getInstance().getProvider().getToken() : mDriverInfo.getDriverToken();
            // Location is optional. Without a last known fix, the latitude and longitude fields
            // keep their defaults.
            DIDILocation lastKnownLocation = DIDILocationManager.getInstance(mContext).getLastKnownLocation();
            if (lastKnownLocation != null) {
                param.driverLocLat = lastKnownLocation.getLatitude();
                param.driverLocLng = lastKnownLocation.getLongitude();
            }

            // config is set by init, so getAction must not run before it.
            param.productid = config.productId;
            param.accKey = config.accKey;
            param.requesterType = config.requestType;


            // The callbacks run after an unknown delay, so both check mCurrentState before acting
            // on the reply.
            NaviAssistApiImp.getsInstance(mContext).getAction(param, new IHttpListener<ActionResult>() {
                @Override
                public void onSuccess(ActionResult result) {
                    NaviAssistantLogger.getInstance().log2sd(TAG, "result =" + result + " mCurrentState=" + mCurrentState);

                    if (State.SENTTEXT != mCurrentState) {
                        //说明这个时刻，一般都是取消了语音助手，所以不做下一步处理
                        NaviAssistantLogger.getInstance().log2sd(TAG, "ERROR,getAction Back but state error");
                        return;
                    }

                    // A reply with no action becomes a local "exception" result and reports reason
                    // 3.
                    if (result == null || TextUtils.isEmpty(result.action)) {
                        setCurrentState(State.PROCESSINTENT);
                        ActionResult mImmediateActionResult = new ActionResult();
                        mImmediateActionResult.action = "exception";
                        mImmediateActionResult.actionSkipTts = "好像出问题了，请稍后再试";
                        dispatchActionResult(mImmediateActionResult);
                        AssistantOmegaReport.didiAssistanceReportExceptionReason(3, mDriverInfo != null ? mDriverInfo.getDriverId() : "nologin");
                    } else {
                        setCurrentState(State.PROCESSINTENT);
                        dispatchActionResult(result);
                    }
                }

                @Override
                public void onFail(IOException e) {
                    NaviAssistantLogger.getInstance().log2sd(TAG, "onFail = e" + e + " currentState=" + mCurrentState);
                    // A failure is accepted in PROCESSINTENT as well as SENTTEXT, which is wider
                    // than the success path. It dispatches the same local exception and reports
                    // reason 2.
                    if ((State.SENTTEXT == mCurrentState || State.PROCESSINTENT == mCurrentState)) {
                        setCurrentState(State.PROCESSINTENT);
                        ActionResult mImmediateActionResult = new ActionResult();
                        mImmediateActionResult.action = "exception";
                        mImmediateActionResult.actionSkipTts = "好像出问题了，请稍后再试";
                        dispatchActionResult(mImmediateActionResult);
                        AssistantOmegaReport.didiAssistanceReportExceptionReason(2, mDriverInfo != null ? mDriverInfo.getDriverId() : "nologin");
                    } else {
                        NaviAssistantLogger.getInstance().log2sd(TAG, "ERROR,getAction Back but state error");
                    }
                }
            });
        } else {
            // Reached for empty text, and reports reason 1.
            setCurrentState(State.PROCESSINTENT);
            ActionResult mImmediateActionResult = new ActionResult();
            mImmediateActionResult.action = "exception";
            mImmediateActionResult.actionSkipTts = "好像出问题了，请稍后再试";
            dispatchActionResult(mImmediateActionResult);
            AssistantOmegaReport.didiAssistanceReportExceptionReason(1,mDriverInfo!=null?mDriverInfo.getDriverId():"nologin");
        }
    }

    /**
     * @param result 分发action交互，从立即action交互区分
     */
    private void dispatchActionResult(ActionResult result) {
        // VoiceManager is told about the result before the executor runs it. When the executor is
        // gone, neither one sees the result.
        NaviAssistantLogger.getInstance().log2sd(TAG, "result action =" + (result == null ? "null" : result.action));
        final IActionExecutor realActionExecutor = getRealActionExecutor();
        if (realActionExecutor != null) {
            VoiceManager.getInstance().dispatchActionResult(result);
            realActionExecutor.executeAction(result);
        } else {
            NaviAssistantLogger.getInstance().log2sd(TAG, "realActionExecutor is null");
        }

    }

    /**
     * Returns null both when no executor was set and when the weak referent was collected. Only
     * the first case is logged.
     */
    private IActionExecutor getRealActionExecutor() {
        if (mActionExecutorWeakRef != null) {
            return mActionExecutorWeakRef.get();
        } else {
            NaviAssistantLogger.getInstance().log2sd(TAG, "mActionExecutorWeakRef is nulll");
        }
        return null;
    }

    /**
     * Builds a JSON object string by hand for four pages. main_page, poi_page and rec_page add
     * "end_poi" and "cur_poi_info"; navi_page also adds start, way points and scene fragments.
     * hasPrevious decides where commas go. Example: main_page with no end POI and current info
     * {"direction":"90.0"} gives {"cur_poi_info":{"direction":"90.0"}}. Unknown pages or missing
     * page info return null.
     */
    private String assembleProperty() {
        if (mSelfDrivingPageInfo != null) {
            String pageName = mSelfDrivingPageInfo.getPageName();
            if ("main_page".equals(pageName)) {
                StringBuilder propertyBuilder = new StringBuilder();
                propertyBuilder.append("{");
                boolean hasPrevious = false;
                RpcPoiBaseInfo endPoiInfo = mSelfDrivingPageInfo.getEndPoi();
                if (endPoiInfo != null) {
                    //获取目的地GPS
                    propertyBuilder.append("\"end_poi\"");
                    propertyBuilder.append(":");
                    // If getPointJsonString returns null, StringBuilder appends the text null, so
                    // the value reads as JSON null.
                    propertyBuilder.append(getPointJsonString(endPoiInfo));
                    hasPrevious = true;
                }
                String currentPoiInfo = getCurrentPoiInfo();
                if (!TextUtils.isEmpty(currentPoiInfo)) {
                    if (hasPrevious) {
                        propertyBuilder.append(",");
                    }
                    propertyBuilder.append("\"cur_poi_info\"");
                    propertyBuilder.append(":");
                    propertyBuilder.append(currentPoiInfo);
                }
                propertyBuilder.append("}");
                return propertyBuilder.toString();
            }else if("poi_page".equals(pageName)){
                StringBuilder propertyBuilder = new StringBuilder();
                propertyBuilder.append("{");
                boolean hasPrevious = false;
                RpcPoiBaseInfo endPoiInfo = mSelfDrivingPageInfo.getEndPoi();
                if (endPoiInfo != null) {
                    //获取目的地GPS
                    propertyBuilder.append("\"end_poi\"");
                    propertyBuilder.append(":");
                    propertyBuilder.append(getPointJsonString(endPoiInfo));
                    hasPrevious = true;
                }
                String currentPoiInfo = getCurrentPoiInfo();
                if (!TextUtils.isEmpty(currentPoiInfo)) {
                    if (hasPrevious) {
                        propertyBuilder.append(",");
                    }
                    propertyBuilder.append("\"cur_poi_info\"");
                    propertyBuilder.append(":");
                    propertyBuilder.append(currentPoiInfo);
                }
                propertyBuilder.append("}");
                return propertyBuilder.toString();
            }else if("rec_page".equals(pageName)){
                StringBuilder propertyBuilder = new StringBuilder();
                propertyBuilder.append("{");
                boolean hasPrevious = false;
                RpcPoiBaseInfo endPoiInfo = mSelfDrivingPageInfo.getEndPoi();
                if (endPoiInfo != null) {
                    //获取目的地GPS
                    propertyBuilder.append("\"end_poi\"");
                    propertyBuilder.append(":");
                    propertyBuilder.append(getPointJsonString(endPoiInfo));
                    hasPrevious = true;
                }
                String currentPoiInfo = getCurrentPoiInfo();
                if (!TextUtils.isEmpty(currentPoiInfo)) {
                    if (hasPrevious) {
                        propertyBuilder.append(",");
                    }
                    propertyBuilder.append("\"cur_poi_info\"");
                    propertyBuilder.append(":");
                    propertyBuilder.append(currentPoiInfo);
                }
                propertyBuilder.append("}");
                return propertyBuilder.toString();
            } else if ("navi_page".equals(pageName)) {
                StringBuilder propertyBuilder = new StringBuilder();
                propertyBuilder.append("{");
                boolean hasPrevious = false;
                RpcPoiBaseInfo endPoiInfo = mSelfDrivingPageInfo.getEndPoi();
                if (endPoiInfo != null) {
                    //获取目的地GPS
                    propertyBuilder.append("\"end_poi\"");
                    propertyBuilder.append(":");
                    propertyBuilder.append(getPointJsonString(endPoiInfo));
                    hasPrevious = true;
                }
                RpcPoiBaseInfo startPoiInfo = mSelfDrivingPageInfo.getStartPoi();
                if (startPoiInfo != null) {
                    if (hasPrevious) {
                        propertyBuilder.append(",");
                    }
                    propertyBuilder.append("\"start_poi\"");
                    propertyBuilder.append(":");
                    propertyBuilder.append(getPointJsonString(startPoiInfo));
                    hasPrevious = true;
                }
                List<RpcPoiBaseInfo> wayPoints = mSelfDrivingPageInfo.getWayPois();
                // The empty check matters because getWayPointsJsonString returns null for an empty
                // list.
                if (!CollectionUtil.isEmpty(wayPoints)) {
                    if (hasPrevious) {
                        propertyBuilder.append(",");
                    }
                    propertyBuilder.append("\"way_poi\"");
                    propertyBuilder.append(":");
                    propertyBuilder.append(getWayPointsJsonString(wayPoints));
                    hasPrevious = true;
                }
                String currentPoiInfo = getCurrentPoiInfo();
                if (!TextUtils.isEmpty(currentPoiInfo)) {
                    if (hasPrevious) {
                        propertyBuilder.append(",");
                    }
                    propertyBuilder.append("\"cur_poi_info\"");
                    propertyBuilder.append(":");
                    propertyBuilder.append(currentPoiInfo);
                    hasPrevious = true;
                }
                // The wake scene's properties are spliced in verbatim, with only a separating
                // comma added.
                WakeScene wakeScene = VoiceManager.getInstance().getCurrentWakeScene();
                if (wakeScene != null) {
                    String pageProperty = wakeScene.getPageProperties();
                    if(!TextUtils.isEmpty(pageProperty)){
                        if (hasPrevious) {
                            propertyBuilder.append(",");
                        }
                        propertyBuilder.append(pageProperty);
                        hasPrevious = true;
                    }
                }
                // The presenter's properties go in the same way as the wake scene's, after them.
                AbsWakeScenePresenter presenter = VoiceManager.getInstance().getWakeScenePresenter();
                if(presenter!=null){
                    String pageProperty = presenter.getPageProperties();
                    if(!TextUtils.isEmpty(pageProperty)){
                        if (hasPrevious) {
                            propertyBuilder.append(",");
                        }
                        propertyBuilder.append(pageProperty);
                        hasPrevious = true;
                    }
                }
                propertyBuilder.append("}");
                return propertyBuilder.toString();
            }
        }
        return null;
    }

    /**
     * Wraps the POI fields as {"base_info":{...}}. City and country ids are turned into strings by
     * concatenation. Under org.json, a put with a null value removes the key, so null text fields
     * are left out. Returns null when put throws, for example on a NaN coordinate.
     */
    private String getPointJsonString(RpcPoiBaseInfo poiBaseInfo){
        if(poiBaseInfo!=null){
            try {
                JSONObject baseInfoJson = new JSONObject();
                baseInfoJson.put("poi_id", poiBaseInfo.poi_id);
                baseInfoJson.put("displayname", poiBaseInfo.displayname);
                baseInfoJson.put("address", poiBaseInfo.address);
                baseInfoJson.put("addressAll", poiBaseInfo.addressAll);
                baseInfoJson.put("lat", poiBaseInfo.lat);
                baseInfoJson.put("lng", poiBaseInfo.lng);
                baseInfoJson.put("srctag", poiBaseInfo.srctag);
                baseInfoJson.put("city_id", ""+poiBaseInfo.city_id);
                baseInfoJson.put("country_id", ""+poiBaseInfo.countryId);
                baseInfoJson.put("city_name", poiBaseInfo.city_name);
                JSONObject baseBodyJson = new JSONObject();
                baseBodyJson.put("base_info", baseInfoJson);
                return baseBodyJson.toString();
            } catch (JSONException e) {
                NaviAssistantLogger.getInstance().log2sd(TAG, "getPointJsonString fail " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Unlike getPointJsonString, each way point becomes a flat object with no base_info wrapper.
     * city_id is written as a number and only when it is positive. A null or empty list returns
     * null.
     */
    private String getWayPointsJsonString(List<RpcPoiBaseInfo> wayPoints){
        if(!CollectionUtil.isEmpty(wayPoints)){
            try {
                JSONArray wayPointsArray = new JSONArray();
                for (RpcPoiBaseInfo info:wayPoints) {
                    JSONObject baseInfoJson = new JSONObject();
                    baseInfoJson.put("poi_id", info.poi_id);
                    baseInfoJson.put("displayname", info.displayname);
                    baseInfoJson.put("address", info.address);
                    baseInfoJson.put("addressAll", info.addressAll);
                    baseInfoJson.put("lat", info.lat);
                    baseInfoJson.put("lng", info.lng);
                    baseInfoJson.put("srctag", info.srctag);
                    if(info.city_id>0){
                        baseInfoJson.put("city_id", info.city_id);
                    }
                    baseInfoJson.put("city_name", info.city_name);
                    wayPointsArray.put(baseInfoJson);
                }
                return wayPointsArray.toString();
            } catch (JSONException e) {
                NaviAssistantLogger.getInstance().log2sd(TAG, "getWayPointsJsonString fail " + e.getMessage());
            }

        }
        return null;
    }

    /**
     * Returns a JSON object string even when nothing is known, in which case it is "{}". Because
     * that is non-empty, assembleProperty adds "cur_poi_info" unless JSON building fails. Example:
     * bearing 45.5 with city 1 and no UI listener gives an object holding direction "45.5" and
     * cur_urbo "1". Negative city ids are skipped.
     */
    private String getCurrentPoiInfo() {
        DIDILocation lastKnownLocation = DIDILocationManager.getInstance(mContext).getLastKnownLocation();
        try {
            JSONObject curPoiJson = new JSONObject();
            if (lastKnownLocation != null) {
                //当前朝向
                curPoiJson.put("direction", String.valueOf(lastKnownLocation.getBearing()));
            }
            int curCityId = UserInfos.getInstance().getProvider().getCityId();
            if (curCityId > -1) {
                //当前城市ID
                curPoiJson.put("cur_urbo", "" + curCityId);
            }
            int misCityId = SpiLoader.getInstance().getMisCityId();
            if(misCityId>-1){
                //配置城市ID
                curPoiJson.put("set_urbo", "" + misCityId);
            }
            // The map centre and road name come from the current UI listener, and each is added
            // only when present.
            VoiceAssistUIListener listener = VoiceManager.getInstance().getCurrentUiListener();
            if(listener!=null){
                Latlng mapCenter = listener.getMapCenter();
                if (mapCenter != null) {
                    //获取地图中心点GPS
                    curPoiJson.put("select_lng", mapCenter.lng);
                    curPoiJson.put("select_lat", mapCenter.lat);
                }
                String linkName = listener.getLinkName();
                if(!TextUtils.isEmpty(linkName)){
                    curPoiJson.put("link_name", linkName);
                }
            }
            return curPoiJson.toString();
        } catch (JSONException e) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "getCurrentPoiInfo fail " + e.getMessage());
        }
        return null;
    }

    /**
     * 本地异常
     */
    public void executeException(int errorCode, String tts) {
        // Takes the same local route as network errors. Code 2001 maps to the net-unavailable
        // action with no report. Any other code maps to "exception" and is reported with the code
        // itself as the reason. Example: executeException(5, t) dispatches "exception" with tts t
        // and reports reason 5.
        setCurrentState(State.PROCESSINTENT);
        LocalErrorActionResult actionResult = new LocalErrorActionResult();
        actionResult.errorCode = errorCode;
        if (errorCode == 2001) {
            actionResult.action = "exception_net_unavailable";
        } else {
            actionResult.action = "exception";
            AssistantOmegaReport.didiAssistanceReportExceptionReason(errorCode, mDriverInfo != null ? mDriverInfo.getDriverId() : "nologin");
        }
        actionResult.actionSkipTts = tts;
        NaviAssistantLogger.getInstance().log2sd(TAG, "executeException result: " + actionResult.toString());
        dispatchActionResult(actionResult);
    }

    /**
     * Only logs the executed action. It has no effect on state.
     */
    @Subscribe
    public void actionExecuteResult(ActionExecEvent actionExecEvent) {
        if (actionExecEvent != null && actionExecEvent.result != null) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "actionExecuteResult event: " + actionExecEvent.result.action);
        }
    }

    /**
     * Restarts only when the UI callback reports an active listener. Otherwise the event is just
     * logged.
     */
    @Subscribe
    public void needRestart(RestartEvent restartEvent){
        NaviAssistantLogger.getInstance().log2sd(TAG, "try restart va");
        if(mUpdateVoiceViewCallback!=null){
            boolean hasActiveUiListener = mUpdateVoiceViewCallback.hasActiveUiListener();
            NaviAssistantLogger.getInstance().log2sd(TAG, "try restart va hasActiveUiListener="+hasActiveUiListener);
            if(hasActiveUiListener){
                restartVoiceAssistant();
            }
        }else{
            NaviAssistantLogger.getInstance().log2sd(TAG, "try restart va failed for no mUpdateVoiceViewCallback");
        }
    }

    /**
     * Inside a multi-turn dialogue, this wakes the assistant directly and shows the event's
     * keepListenTip. Otherwise it does a full restart. Either way the UI must have an active
     * listener, and the event's actionResult is read without a null check.
     */
    @Subscribe
    public void needMultiTurn(MultiTurnEvent multiTurnEvent){
        NaviAssistantLogger.getInstance().log2sd(TAG, "needMultiTurn");
        if(mUpdateVoiceViewCallback!=null){
            boolean hasActiveUiListener = mUpdateVoiceViewCallback.hasActiveUiListener();
            NaviAssistantLogger.getInstance().log2sd(TAG, "try restart va hasActiveUiListener="+hasActiveUiListener);
            if(hasActiveUiListener){
                if(VoiceManager.getInstance().isInMultiTurnDialogue()){
                    multiTurnWakeUpVoiceAssistant();
                    String tipText = multiTurnEvent.actionResult.keepListenTip;
                    VoiceManager.getInstance().updateTipsContent(tipText,false);
                }else{
                    restartVoiceAssistant();
                }
            }
        }else{
            NaviAssistantLogger.getInstance().log2sd(TAG, "try restart va failed for no mUpdateVoiceViewCallback");
        }
    }

    /**
     * Later requests read the new config. Nothing already built is rebuilt.
     */
    public void updateAssistConfig(NaviAssistConfig config) {
        this.config = config;
    }

    /**
     * 文案 bubbleContent
     */
    public void requestBubbleContent(final IContentReady contentReady) {
        // A null callback does nothing. A cached entry is returned directly. On a miss, the full
        // list is fetched and cached, and one entry is picked at random. Example: three texts give
        // nextInt(3), so index 0, 1 or 2. The callback gets null on failure or an empty list.
        if(contentReady!=null){
            TextContent bubbleContents = NaviAssistHintContent.getInstance().getBubbleContents();
            if(bubbleContents == null){
                CommonParam param = createCommonParam();
                NaviAssistApiImp.getsInstance(mContext)
                        .getBubbleContent(param, new IHttpListener<BubbleContent>() {
                            @Override
                            public void onSuccess(BubbleContent bubbleContent) {
                                Log.e("assist getBubbleContent", bubbleContent.toString());
                                NaviAssistHintContent.getInstance().setBubbleContents(bubbleContent.texts);
                                List<TextContent> bubbleContents1 = bubbleContent.texts;
                                if(!CollectionUtil.isEmpty(bubbleContents1)){
                                    Random random = new Random();
                                    TextContent newContent = bubbleContents1.get(random.nextInt(bubbleContents1.size()));
                                    contentReady.onContentReady(newContent);
                                }else{
                                    contentReady.onContentReady(null);
                                }
                            }

                            @Override
                            public void onFail(IOException e) {
                                Log.e("assist BubbleContent", "fail");
                                contentReady.onContentReady(null);
                            }
                        });
            }else{
                contentReady.onContentReady(bubbleContents);
            }
        }
    }

    /**
     * 进入频道文案ReadyToListening
     */
    public void requestReadyToListeningText() {
        // Unlike init, this fetches for the current page even when texts are cached, replacing
        // whatever is stored for that page.
        final CommonParam param = createCommonParam();
        NaviAssistApiImp.getsInstance(mContext)
                .getReadyToListeningContent(param, new IHttpListener<ListeningContent>() {
                    @Override
                    public void onSuccess(ListeningContent listeningContent) {
                        NaviAssistantLogger.getInstance()
                                .log2sd(TAG, "assist ReadyToListening" + listeningContent.toString() + " param.curPage=" + param.curPage);
                        NaviAssistHintContent.getInstance().setReadyToListeningContents(param.curPage,listeningContent.texts);
                    }

                    @Override
                    public void onFail(IOException e) {
                        NaviAssistantLogger.getInstance()
                                .log2sd(TAG, "assist ReadyToListening fail");
                    }
                });
    }

    /**
     * 进入频道文案ReadyToListening
     */
    public void requestReadyToListeningText(String pageName) {
        // Same as the no-argument form but for the given page, which is also the cache key for the
        // reply.
        final CommonParam param = createCommonParam(pageName);
        NaviAssistApiImp.getsInstance(mContext)
                .getReadyToListeningContent(param, new IHttpListener<ListeningContent>() {
                    @Override
                    public void onSuccess(ListeningContent listeningContent) {
                        NaviAssistantLogger.getInstance()
                                .log2sd(TAG, "assist ReadyToListening" + listeningContent.toString() + " param.curPage=" + param.curPage);
                        NaviAssistHintContent.getInstance().setReadyToListeningContents(param.curPage,listeningContent.texts);
                    }

                    @Override
                    public void onFail(IOException e) {
                        NaviAssistantLogger.getInstance()
                                .log2sd(TAG, "assist ReadyToListening fail");
                    }
                });
    }

    /**
     * 通用参数:当前页面、司机信息（没有传空字符串）、订单号、位置及配置
     */
    private CommonParam createCommonParam() {
        // Reads the page name from mSelfDrivingPageInfo, so page info must already be set.
        return createCommonParam(mSelfDrivingPageInfo.getPageName());
    }

    /**
     * 通用参数,指定页面
     */
    private CommonParam createCommonParam(String pageName) {
        // Driver fields are set to empty strings rather than null when missing. The order id is
        // set only when non-empty. Location is optional, and config must already be set.
        CommonParam commonParam = new CommonParam();
        commonParam.curPage = pageName;
        commonParam.driverId = TextUtils.isEmpty(mDriverInfo.getDriverId()) ? "" : mDriverInfo.getDriverId();
        commonParam.driverPhone = TextUtils.isEmpty(mDriverInfo.getDriverPhone()) ? "" : mDriverInfo.getDriverPhone();
        commonParam.driverId = TextUtils.isEmpty(mDriverInfo.getDriverId()) ? "" : mDriverInfo.getDriverId();
        commonParam.driverToken = TextUtils.isEmpty(mDriverInfo.getDriverToken()) ? "" : mDriverInfo.getDriverToken();

        String orderId = mOrderInfo.getOrderId();
        if (!TextUtils.isEmpty(orderId)) {
            commonParam.orderId = orderId;
        }

        DIDILocation lastKnownLocation = DIDILocationManager.getInstance(mContext).getLastKnownLocation();
        if (lastKnownLocation != null) {
            commonParam.driverLocLat = lastKnownLocation.getLatitude();
            commonParam.driverLocLng = lastKnownLocation.getLongitude();
        }
        commonParam.productid = config.productId;
        commonParam.accKey = config.accKey;
        commonParam.requesterType = config.requestType;
        return commonParam;
    }

    /**
     * The remote toggle's guide_tip parameter holds tips separated by "|". The bar is escaped
     * because split takes a regular expression. One tip is chosen at random. Example: "a|b|c"
     * yields one of three tips. When the toggle is off or the parameter is empty, WELCOME_WORD is
     * returned.
     */
    public String requestGuideTip(){
        IToggle toggle =  Apollo.getToggle("map_navi_hmi_didi_assistant");
        if(toggle.allow()){
            String guide_tip = toggle.getExperiment().getParam("guide_tip", "");
            if(!TextUtils.isEmpty(guide_tip)){
                String[] split = guide_tip.split("\\|");
                if(!CollectionUtil.isEmpty(split)){
                    Random random = new Random();
                    return split[random.nextInt(split.length)];
                }
            }
        }
        return WELCOME_WORD;
    }

    /**
     * The assistant counts as recording when the controller is not using the outer recording
     * source. Before init there is no controller, and the answer is false.
     */
    public boolean isMapAssistantRecording() {
        if(recordSourceController!=null){
            return !recordSourceController.isUseOutRecording();
        }
        return false;
    }

    /**
     * The download provider is asked only when Utils.isPsnger() is true. Otherwise the content is
     * treated as downloaded.
     */
    public boolean isDownLoad(Context context){
        if (Utils.isPsnger()){
            return SpiLoader.getInstance().getDownloadProvider().isDownLoad(context.getApplicationContext());
        }
        return true;
    }

    /**
     * Does nothing before init creates the controller.
     */
    public void onRecorderRelease(){
        if(recordSourceController!=null){
            recordSourceController.onRecorderRelease();
        }
    }

    /**
     * Ends the current session at once, then schedules mReleaseRunnable after releaseTime plus
     * RecordSourceApollo's extra delay, in milliseconds. A pending run is removed first, so only
     * the latest call's schedule fires. Example: 500 plus an extra 200 runs the task 700 ms later.
     * Before init, nothing is scheduled.
     */
    public void notifyMapReleaseRecorder(long releaseTime) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "notifyMapReleaseRecorder delayTime="+releaseTime);
        if (mVoiceAssistant != null) {
            mVoiceAssistant.cancelVA();
            if(recordSourceController!=null){
                recordSourceController.cancelVA();
            }
        }
        if (didiVoiceFunction != null) {
            didiVoiceFunction.cancelVoiceAssistant();
        }
        if(recordSourceController!=null){
            AssistantOmegaReport.didiAssistantRecordSource("notifyMapReleaseRecorder",AudioRecordManagerWrapper.isOuterUseRecord);
            mMainHandler.removeCallbacks(mReleaseRunnable);
            mMainHandler.postDelayed(mReleaseRunnable, releaseTime+ RecordSourceApollo.getAppendDelayTime());
        }
    }

    /**
     * 监听电话状态，来电处理
     */
    private void monitorPhoneState() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "monitorPhoneState");
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // A new listener is created on each call. It is stored in phoneStateListener so
            // unMonitorPhoneState can unregister it.
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    super.onCallStateChanged(state, incomingNumber);
                     // One event object per callback carries the raw call state. On IDLE it is
                     // posted only after the delay; on ringing or off-hook it is posted at once.
                     CallStateEvent callStateEvent = new CallStateEvent();
                     callStateEvent.callState = state;
                    switch (state) {
                        case TelephonyManager.CALL_STATE_IDLE:
                            NaviAssistantLogger.getInstance().log2sd(TAG, "monitorPhoneState receive idle hasReceiveCalling="+hasReceiveCalling);
                            if(!hasReceiveCalling){
                                return;
                            }
                            // Restarts 3000 ms after the call ends. The task sets IDLE, recreates
                            // the controller's record source if recording is active, and restarts
                            // the voice view. It passes whether recording is inactive, posts the
                            // event and clears the in-call UI. Each IDLE report posts its own
                            // task, and unInitVoiceAssistent removes any that are still pending.
                            mMainHandler.postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                     setCurrentState(State.IDLE);
                                     if(AudioRecordManagerWrapper.isRecording()){
                                         recordSourceController.onCreate(mContext);
                                     }
                                     VoiceManager.getInstance().removeVoiceViewAndRestart(!AudioRecordManagerWrapper.isRecording());
                                     EventBus.getDefault().post(callStateEvent);
                                     if(mUpdateVoiceViewCallback!=null){
                                         mUpdateVoiceViewCallback.audioPermissionForbiddenInCallState(false);
                                     }
                                 }
                             },3000);
                            break;
                        // Ringing and off-hook are handled the same way. The state becomes
                        // INCALLSTATE, the flag lets the next IDLE schedule a restart, and the
                        // voice view is removed. Then the session is cancelled and stopped.
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                        case TelephonyManager.CALL_STATE_RINGING:
                            setCurrentState(State.INCALLSTATE);
                            hasReceiveCalling = true;
                            EventBus.getDefault().post(callStateEvent);
                            if(mUpdateVoiceViewCallback!=null){
                                mUpdateVoiceViewCallback.audioPermissionForbiddenInCallState(true);
                            }
                            VoiceManager.getInstance().removeDidiVoiceView(4);
                            cancelVoiceAssistant();
                            stopVoiceAssistant();
                            break;
                        default:
                            break;
                    }
                }
            };
            // Registers for call-state changes only. This is the registration that
            // unMonitorPhoneState undoes.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Ringing and off-hook count as in a call. When no TelephonyManager is available, the result
     * is false.
     */
    public boolean isInCallState() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            int callState = telephonyManager.getCallState();
            if (callState == TelephonyManager.CALL_STATE_RINGING || callState == TelephonyManager.CALL_STATE_OFFHOOK) {//来电和通话
                return true;
            }
        }
        return false;
    }

    /**
     * Passing LISTEN_NONE unregisters the stored listener. Before the first monitorPhoneState
     * there is none, and this only logs.
     */
    public void unMonitorPhoneState(){
        NaviAssistantLogger.getInstance().log2sd(TAG, "unMonitorPhoneState");
        if(phoneStateListener!=null){
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        }
    }
}
