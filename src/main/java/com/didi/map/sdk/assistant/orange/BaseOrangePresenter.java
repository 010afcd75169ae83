/*
 * Shared base for the voice assistant presenter. It tracks a view state, takes the host callback,
 * action executor and container from InitParams, and reacts to the map-setting toggle and to
 * account events. onCreate must run first: it builds the helpers, checks isAllow, starts
 * initialization (waiting for the download if needed), registers a local broadcast receiver and
 * subscribes to EventBus. onDestroy drops pending handler work and undoes those registrations.
 * Subclasses decide how state changes reach the view and what setting and account changes do. It
 * also has volume and brightness helpers that write an outcome code into an ActionExecResult.
 */
package com.didi.map.sdk.assistant.orange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.sdk.assistant.NaviAssistConfig;
import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.PermissionChecker;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.event.inner.AssistantAccountEvent;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.nav.IActionExecutor;
import com.didi.map.sdk.assistant.nav.IActionExecutorWithResult;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.ui.AudioPermissionHelper;
import com.didi.map.sdk.assistant.util.AppSettingManager;
import com.didi.map.sdk.assistant.util.AudioFocusUtil;
import com.didi.map.setting.sdk.HaiTunMapSettingManager;
import com.mirilio.settinguserinfo.UserInfos;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseOrangePresenter implements IOrangeAssistantPresenter {

  public static final String CLIENT_NAME_CRUISE = "TaxiDidiClient";
  public static final String CLIENT_NAME_DIDI_CLIENT = "DidiClient";
  public static final String CLIENT_NAME_DOLPHIN = "DolphinClient";
  public static final String CLIENT_NAME_DRIVER = "DriverClient";

  protected Context mContext;
  protected PermissionChecker mPermissionCheckerchecker;
  protected HostCallBack mCallBack;
  protected ViewGroup mAttachViewGroup;
  protected RpcPoiBaseInfo mStartPoi, mEndPoi;
  protected IActionExecutorWithResult mActionExecutor;
  protected IActionExecutor cacheActionExecutor;
  /**
   * Stays -1 until setStatus first runs; canResumeAssistant treats -1 as resumable.
   */
  protected int mCurrentState = -1;
  protected IAssistantOrangeView orangeView;
  /**
   * Gates the post-download start in onCreate and is what isInitFinish reports.
   */
  protected boolean isInit = false;
  protected String mCurrentPageName;
  protected boolean isPaused = false;
  protected boolean isHide = false;
  /**
   * Main-looper handler; onDestroy clears every callback and message pending on it.
   */
  protected Handler mHandler = new Handler(Looper.getMainLooper());
  protected AudioPermissionHelper mPermissionHelper;
  /**
   * Weak, so the presenter does not keep the fragment alive.
   */
  protected WeakReference<Fragment> fragmentWeakReference;

  /**
   * Acts only on the setting broadcast whose tag extra names the voice assistant. It re-reads
   * isAllow to choose between enable and disable. Null input, other actions and other tags are
   * ignored.
   */
  protected BroadcastReceiver mMapSettingReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      if (context == null || intent == null) {
        log("can not receive mapsetting");
        return;
      }
      String action = intent.getAction();
      if (!TextUtils.equals("android.intent.action.SettingDirectionReceiver", action)) {
        return;
      }
      String msg = intent.getStringExtra("setting_nav_tag");
      if (TextUtils.isEmpty(msg)) {
        return;
      }
      if ("voice_assist".equals(msg)) {
        // Uses the presenter's stored context, not the context the receiver was handed.
        boolean isCurrentAllow = isAllow(mContext);
        log("setting config changed isAllowVoiceAssist=" + isCurrentAllow);
        if (isCurrentAllow) {
          onSettingEnable();
        } else {
          onSettingDisable();
        }
      }
    }
  };

  public BaseOrangePresenter(Context context, String currentPageName, Fragment fragment) {
    log("*****init start**** fragment=" + fragment);
    mContext = context;
    mCurrentPageName = currentPageName;
    // Without a fragment the reference stays null, and getHostFragment then returns null.
    if (fragment != null) {
      fragmentWeakReference = new WeakReference<>(fragment);
    }
    log("*****init end****");
  }

  public BaseOrangePresenter(Context context, String currentPageName) {
    this(context, currentPageName, null);
  }

  /* **************************************** 生命周期相关 ****************************************** */
  /**
   * onCreate 启动
   *
   * @param params 初始化参数
   */
  @Override public void onCreate(InitParams params) {
    log("onCreate params=" + params);
    // Returning here skips all setup, including the receiver and EventBus registration, and leaves
    // mCallBack and the executor null.
    if (params == null) {
      log("ERROR! YOU MUST INPUT PARAMS WHEN ONCREATE!");
      return;
    }

    mPermissionCheckerchecker = new PermissionChecker(mContext);
    mPermissionHelper = new AudioPermissionHelper();

    mCallBack = params.getHostCallBack();
    // 执行器
    mActionExecutor = params.getExecutor();
    // 虚拟形象容器ViewGroup
    mAttachViewGroup = params.getVoiceAssistantContainer();

    // When not allowed, the state goes straight to destroy and no init runs. The receiver and
    // EventBus still register below, so a later setting change can reach onSettingEnable.
    if (isAllow(mContext)) {
      handleStateChanged();
      boolean isDownLoad = NaviAssistManager.getInstance(mContext).isDownLoad(mContext);
      // If the assistant is already downloaded, init runs now with true. Otherwise init runs with
      // false, and startVoiceAssistant waits for the readiness callback.
      if (isDownLoad) {
        initVoiceAssist(true);
      } else {
        initVoiceAssist(false);
        VoiceManager.getInstance().ensureIsAssistantReady(mContext, new Runnable() {
          @Override public void run() {
            // The readiness callback can arrive before init has completed; while isInit is false
            // the start is skipped.
            if (!isInit) {
              log("download ok but isInit is false");
              return;
            }
            NaviAssistManager.getInstance(mContext).startVoiceAssistant();
          }
        });
      }
    } else {
      setStatus(OrangeViewState.STATE_DESTROY);
    }

    LocalBroadcastManager.getInstance(mContext).registerReceiver(mMapSettingReceiver,
        new IntentFilter("android.intent.action.SettingDirectionReceiver"));

    // EventBus throws if the same object registers twice, so the check protects a repeated
    // onCreate.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override public void onResume() {
    log("onResume");
  }

  /**
   * 判断当前状态下能否恢复助手
   */
  protected boolean canResumeAssistant() {
    log("canResumeAssistant");
    // The assistant cannot resume while destroyed, hidden, without permission or in a call; every
    // other state, including -1, allows it.
    if (mCurrentState == OrangeViewState.STATE_DESTROY
        || mCurrentState == OrangeViewState.STATE_HIDE
        || mCurrentState == OrangeViewState.STATE_NO_PERMISSION
        || mCurrentState == OrangeViewState.STATE_IN_CALL) {
      simpleLog("can not resume assistant for current state is " + mCurrentState);
      return false;
    } else {
      return true;
    }
  }

  @Override public void onPause() {
    log("onPause");
  }

  @Override public void onHide() {
    log("onHide");
  }

  @Override public void onShow() {
    log("onShow");
  }

  @Override public void onDestroy() {
    log("onDestroy");
    // Pending posts are cleared first, so delayed work cannot run after teardown.
    mHandler.removeCallbacksAndMessages(null);
    // If onCreate returned early and the receiver was never registered, LocalBroadcastManager
    // ignores this call.
    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMapSettingReceiver);
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override public boolean isInitFinish() {
    return isInit;
  }

  @Override public int getCurrentState() {
    return mCurrentState;
  }

  @Override public void bindView(IAssistantOrangeView view) {
    if (view != null) {
      view.bindPresenter(this);
    }
  }

  protected void setStatus(int status) {
    log("setStatus status=" + status);
    // The state is stored before the view and host are notified, so anything they call during
    // notification sees the new value through getCurrentState.
    mCurrentState = status;
    if (orangeView != null) {
      orangeView.setStatus(status);
    }

    if (mCallBack != null) {
      mCallBack.onStatusChanged(status);
    }
  }

  /**
   * ************************************ 抽象方法/子类实现 ****************************************
   */

  /**
   * 语音助手是否允许使用
   */
  protected boolean isAllow(Context context) {
    // By default this always allows, so the setting broadcast leads to onSettingEnable unless a
    // subclass overrides it.
    return true;
  }

  /**
   * 地图设置中语音助手开关改变
   */
  protected abstract void onSettingEnable();

  protected abstract void onSettingDisable();

  /**
   * 账户变化 登录/退出
   */
  protected abstract void onAccountChanged();

  /**
   * 根据状态改变处理view的变化
   */
  protected abstract void handleStateChanged();

  public abstract String getClientName();

  protected abstract String getLogTAG();

  /**
   * Any non-null account event triggers onAccountChanged; the isLogin flag is not read here.
   */
  @Subscribe public void onAssistantAccountEvent(AssistantAccountEvent event) {
    if (event != null) {
      onAccountChanged();
    }
  }

  /* **************************************** 通用逻辑 ****************************************** */

  protected void releaseAudioFocus() {
    // Releases only the assistant card's blocking focus.
    if (mContext != null) {
      AudioFocusUtil.getInstance(mContext)
          .releaseFocus(AudioFocusUtil.AUDIO_FOCUS_TYPE_BLOCK, AudioFocusUtil.FLAG_ASSISTANT_CARD);
    }
  }

  protected void ignoreActionResult(ActionResult actionResult) {
    // actionResult must be non-null. A default failure prompt is filled in only when both the skip
    // text and the fail text are empty, and the skip text is passed on as the guide text.
    String guideText = actionResult.actionSkipTts;
    if (TextUtils.isEmpty(guideText) && TextUtils.isEmpty(actionResult.actionFailTts)) {
      actionResult.actionFailTts = "抱歉，执行失败，请重试";
    }
    OrangeActionExecutor.onActionResult(actionResult,
        VoiceManager.getInstance().mCurSessionId,
        3,
        guideText);
  }

  //获取主页面的中心点
  public Latlng getHostMapCenter() {
    // Null when onCreate has not set a host callback.
    if (mCallBack != null) {
      return mCallBack.getHostMapCenter();
    }
    return null;
  }

  protected void log(String message) {
    // Each line carries the flags, page, state and object identity, so entries from different
    // presenter instances can be told apart.
    NaviAssistantLogger.getInstance().log2sd(getLogTAG(),
        message
            + " isInit="
            + isInit
            + " isHide="
            + isHide
            + " isPaused="
            + isPaused
            + "mCurrentPageName="
            + mCurrentPageName
            + " mCurrentState"
            + mCurrentState
            + " this is "
            + this);
  }

  protected void simpleLog(String message) {
    NaviAssistantLogger.getInstance().log2sd(getLogTAG(), message);
  }

  /* **************************************** ACTION初始化 ****************************************** */

  /**
   * 初始化语音助手，默认只更新助手配置
   */
  protected void initVoiceAssist(boolean isDownLoaded) {
    // The download flag is not used here; this default only pushes the assistant config.
    initAssistantConfig();
  }

  protected void initAssistantConfig() {
    NaviAssistConfig assistConfig = new NaviAssistConfig();
    assistConfig.requestType = "2";
    // The business id becomes text by concatenation, e.g. 260 becomes "260".
    assistConfig.productId = UserInfos.getInstance().getProvider().getBusinessID() + "";
    assistConfig.accKey = UserInfos.getInstance().getProvider().getAccKey();
    NaviAssistManager.getInstance(mContext).updateAssistConfig(assistConfig);
  }

  /* **************************************** 设备操作 ****************************************** */

  /**
   * 调整调设备音量到最低
   */
  protected void setVolumeMin(ActionExecResult actionExecResult) {
    // Writes one code to exeStatus. A reading of -1 or a failed set gives 2, a volume already at 0
    // gives 1, and a successful set gives 0. The caller owns the result object, and it must be
    // non-null.
    AppSettingManager appSettingManager = new AppSettingManager(mContext);
    int currVolume = appSettingManager.getCurrentVolume();
    if (currVolume == -1) {
      actionExecResult.exeStatus = 2;
      return;
    }
    if (currVolume == 0) {
      actionExecResult.exeStatus = 1;
      return;
    }
    boolean setVolume = appSettingManager.setVolumeMin();
    actionExecResult.exeStatus =
        setVolume ? 0 : 2;
  }

  /**
   * 调整调设备音量到最高
   */
  protected void setVolumeMax(ActionExecResult actionExecResult) {
    // Uses the same codes as setVolumeMin, but the limit is the queried maximum. For example,
    // current 15 with max 15 gives 1 without calling set.
    AppSettingManager appSettingManager = new AppSettingManager(mContext);
    int currVolume = appSettingManager.getCurrentVolume();
    int maxVolume = appSettingManager.getMaxVolume();
    if (currVolume == -1 || maxVolume == -1) {
      actionExecResult.exeStatus = 2;
      return;
    }
    if (currVolume == maxVolume) {
      actionExecResult.exeStatus = 1;
      return;
    }
    boolean setVolume = appSettingManager.setVolumeMax();
    actionExecResult.exeStatus =
        setVolume ? 0 : 2;
  }

  /**
   * 调小设备音量
   */
  protected void setVolumeDown(ActionExecResult actionExecResult) {
    // Has the same floor check as setVolumeMin, so at 0 it reports 1 and makes no down call.
    AppSettingManager appSettingManager = new AppSettingManager(mContext);
    int currVolume = appSettingManager.getCurrentVolume();
    if (currVolume == -1) {
      actionExecResult.exeStatus = 2;
      return;
    }
    if (currVolume == 0) {
      actionExecResult.exeStatus = 1;
      return;
    }
    boolean setVolume = appSettingManager.setVolumeDown();
    actionExecResult.exeStatus =
        setVolume ? 0 : 2;
  }

  /**
   * 调大设备音量
   */
  protected void setVolumeUp(ActionExecResult actionExecResult) {
    // Uses setVolumeMax's checks, so at the maximum it reports 1 and makes no up call.
    AppSettingManager appSettingManager = new AppSettingManager(mContext);
    int currVolume = appSettingManager.getCurrentVolume();
    int maxVolume = appSettingManager.getMaxVolume();
    if (currVolume == -1 || maxVolume == -1) {
      actionExecResult.exeStatus = 2;
      return;
    }
    if (currVolume == maxVolume) {
      actionExecResult.exeStatus = 1;
      return;
    }
    boolean setVolume = appSettingManager.setVolumeUp();
    actionExecResult.exeStatus =
        setVolume ? 0 : 2;
  }

  /**
   * 调整屏幕亮度到最低
   */
  protected void setBrightnessMin(ActionExecResult actionExecResult) {
    // Uses the same codes as the volume helpers, on Android's 0–255 brightness scale.
    AppSettingManager appSettingManager = new AppSettingManager(mContext);
    int currBrightness = appSettingManager.getCurrentBrightness();
    if (currBrightness == -1) {
      actionExecResult.exeStatus = 2;
      return;
    }
    if (currBrightness == 0) {
      actionExecResult.exeStatus = 1;
      return;
    }
    boolean set = appSettingManager.setBrightnessMin();
    actionExecResult.exeStatus =
        set ? 0 : 2;
  }

  /**
   * 调整屏幕亮度到最高
   */
  protected void setBrightnessMax(ActionExecResult actionExecResult) {
    // Unlike volume, the ceiling is the fixed 255 rather than a queried maximum; a reading of 255
    // gives 1.
    AppSettingManager appSettingManager = new AppSettingManager(mContext);
    int currBrightness = appSettingManager.getCurrentBrightness();
    if (currBrightness == -1) {
      actionExecResult.exeStatus = 2;
      return;
    }
    if (currBrightness == 255) {
      actionExecResult.exeStatus = 1;
      return;
    }
    boolean set = appSettingManager.setBrightnessMax();
    actionExecResult.exeStatus =
        set ? 0 : 2;
  }

  /**
   * 调小屏幕亮度
   */
  protected void setBrightnessDown(ActionExecResult actionExecResult) {
    // At 0 this reports 1 without trying to lower the brightness.
    AppSettingManager appSettingManager = new AppSettingManager(mContext);
    int currBrightness = appSettingManager.getCurrentBrightness();
    if (currBrightness == -1) {
      actionExecResult.exeStatus = 2;
      return;
    }
    if (currBrightness == 0) {
      actionExecResult.exeStatus = 1;
      return;
    }
    boolean set = appSettingManager.setBrightnessDown();
    actionExecResult.exeStatus =
        set ? 0 : 2;
  }

  /**
   * 调大屏幕亮度
   */
  protected void setBrightnessUp(ActionExecResult actionExecResult) {
    // At 255 this reports 1 without trying to raise the brightness.
    AppSettingManager appSettingManager = new AppSettingManager(mContext);
    int currBrightness = appSettingManager.getCurrentBrightness();
    if (currBrightness == -1) {
      actionExecResult.exeStatus = 2;
      return;
    }
    if (currBrightness == 255) {
      actionExecResult.exeStatus = 1;
      return;
    }
    boolean set = appSettingManager.setBrightnessUp();
    actionExecResult.exeStatus =
        set ? 0 : 2;
  }

  protected boolean isVoiceSquareOpen() {
    // True for every host except the driver client, as reported by the settings manager.
    return !HaiTunMapSettingManager.isDriverClient();
  }

  public int getAssistantProductId() {
    return 1;
  }

  protected Fragment getHostFragment() {
    // Null when no fragment was given or it has already been collected.
    return fragmentWeakReference != null ? fragmentWeakReference.get() : null;
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // Reports a denial only for request 1004 whose first permission is RECORD_AUDIO and whose
    // first result is not PERMISSION_GRANTED (0). For example, grantResults[0] of -1 triggers the
    // callback.
    if (null != mCallBack
        && requestCode == 1004
        && permissions.length > 0
        && "android.permission.RECORD_AUDIO".equalsIgnoreCase(permissions[0])
        && grantResults[0] != 0) {
      //授权被拒绝
      mCallBack.onRequestAudioPermissionDenied();
    }
  }

}
