/*
 * Gives Weex JavaScript a set of native helpers: page-load and custom event reports through a
 * lazily created OmegaTH, a loading HUD and phone dialing on the host activity, and app and
 * status-bar info returned as JSON strings. It also runs an event bus over LocalBroadcastManager.
 * JS registers callbacks per event name in mCallbacks. The first callback for a name adds an
 * IntentFilter for the shared receiver. fireEvent broadcasts an Intent whose action is that name,
 * and the receiver hands the payload to every callback stored under it. clearEventListener, also
 * run from onActivityDestroy, unregisters the receiver and empties the map, so later registrations
 * start over.
 */
package com.didi.thanos.weex.extend.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.thanos.weex.ThanosPageActivity;
import com.didi.thanos.weex.util.AppUtil;
import com.didi.thanos.weex.util.LogUtil;
import com.didi.thanos.weex.util.StatusBarUtil;
import com.didi.thanos.weex.util.ThanosOmegaReporter;
import com.didi.thanos.weex.util.ThanosRecorder;
import com.didichuxing.omega.sdk.analysis.OmegaTH;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXJSExceptionInfo;
import com.taobao.weex.performance.WXInstanceApm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BridgeModule extends ThanosModule implements IBridgeModule {

  /**
   * Legacy extra key: fireEvent still fills it with data.toString(), but the receiver here reads
   * only KEY_EVENT_DATA.
   */
  @Deprecated public static final String DATA = "data";

  /**
   * Extra that repeats the event name; the receiver takes the name from the intent action instead.
   */
  public static final String EVENT = "event";
  /**
   * Extra holding a fastjson object that wraps the payload under KEY_DATA_DETAIL, so the payload
   * keeps its type instead of being turned into a string.
   */
  public static final String KEY_EVENT_DATA = "event_data";
  public static final String KEY_DATA_DETAIL = "data_detail";
  /**
   * Created on first use by getOmegaTH and reused for every later report from this module.
   */
  private OmegaTH omegaTH;

  /**
   * 当前页面自定义打点的...
   *
   * <p>json data.loadTime: 页面加载耗时 data.url: 页面url
   */
  @com.taobao.weex.annotation.JSMethod
  public void statisticsPageLoad(String data, JSCallback success) {
    try {
      if (TextUtils.isEmpty(data)) {
        return;
      }
      JSONObject json = new JSONObject(data);
      String url = json.optString("url");
      String loadTime = json.optString("loadTime");
      // optString yields an empty string for a missing key, so a payload lacking either url or
      // loadTime is dropped without any report.
      if (TextUtils.isEmpty(url) || TextUtils.isEmpty(loadTime)) {
        return;
      }
      ThanosRecorder.reportLoadTimeFromJSBridge(url, loadTime);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** 显示Hud */
  @JSMethod
  public void showHub(String data, JSCallback loadingCallback) {
    try {
      Context context = getContext();
      // The HUD exists only on a ThanosPageActivity host; on any other context the call does
      // nothing and the callback is never invoked.
      if (context instanceof ThanosPageActivity) {
        ((ThanosPageActivity) context).showLoading(data);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** 隐藏Hud */
  @JSMethod
  public void hideHub(JSCallback jsCallback) {
    try {
      Context context = getContext();
      if (context instanceof ThanosPageActivity) {
        ((ThanosPageActivity) context).hideLoading();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 拨打电话
   *
   * @param number 手机号码
   * @param callback 回调
   */
  @JSMethod
  public void call(String number, JSCallback callback) {
    try {
      Context context = getContext();
      if (context != null) {
        // The number is handed over as a tel: URI, e.g. "12345" becomes "tel:12345".
        AppUtil.call(context, "tel:" + number);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** 获取客户端信息。如果有其它信息可以拓展键值对 */
  @JSMethod
  public void getAppInfo(JSCallback callback) {
    try {
      if (callback != null) {
        String packageName = AppUtil.getPackageName(getContext());
        Map<String, Object> params = new HashMap<>();
        params.put("packageName", packageName);
        JSONObject jsonObject = new JSONObject(params);
        // invokeAndKeepAlive leaves the callback usable for later calls; the payload is the params
        // map serialized as a JSON string.
        callback.invokeAndKeepAlive(jsonObject.toString());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 进行埋点上报 例如：
   * thanos.trackEvent(JSON.stringify({ eventId:
   * 'GLOBAL_CLICK', params: data }))
   */
  @JSMethod
  public void trackEvent(String data, JSCallback success) {
    try {

      // Any parse failure, including a non-JSON string, is caught below and nothing is tracked.
      JSONObject json = new JSONObject(data);
      String eventId = json.optString("eventId");
      JSONObject object = json.optJSONObject("params");
      HashMap<String, Object> map = null;
      if (object != null) {
        map = new HashMap<>();
        // Every param value is flattened with optString, so {"count":1} is tracked as count="1";
        // without a params object the map stays null.
        for (Iterator iter = object.keys(); iter.hasNext(); ) {
          String key = (String) iter.next();
          String value = object.optString(key);
          map.put(key, value);
        }
      }
      // Events without an eventId are dropped even when params were parsed.
      if (!TextUtils.isEmpty(eventId)) {
        getOmegaTH().trackEvent(eventId, map);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** 上报一个自定义页面的结束时间 */
  @JSMethod
  public void recordCustomPageEnd() {
    // The flag makes this report one-shot per module instance; later calls return at once.
    if (!isRecordPageEnd) {
      isRecordPageEnd = true;
      String pageUrl =
          (String) mWXSDKInstance.getContainerInfo().get("thanos_page_url");
      String moduleId =
          (String) mWXSDKInstance.getContainerInfo().get("thanos_module_id");
      String pageType =
          (String) mWXSDKInstance.getContainerInfo().get("thanos_page_type");
      // Elapsed time since render start, e.g. a start at 1000 ms and a current time of 1450 ms
      // gives 450 ms, sent both in the OmegaTH event and as the APM stat below.
      long pageEndCostTime = System.currentTimeMillis() - mWXSDKInstance.mRenderStartTime;
      Map<String, Object> pageEvent =
          ThanosOmegaReporter.pageLoadEnd(
              pageUrl,
              moduleId,
              "pageEnd",
              "success",
              pageType,
              pageEndCostTime);
      getOmegaTH().trackEvent("OMGTHPageLoad", pageEvent);
      WXInstanceApm apm = mWXSDKInstance.getApmForInstance();
      if (apm != null) apm.addStats("customPageEnd", Long.valueOf(pageEndCostTime).doubleValue());
    }
  }

  private boolean isRecordPageEnd;

  /** 错误日志上报 */
  @JSMethod
  public void trackError(
      String category, String label, String action, String value, Map<String, Object> extra) {
    getOmegaTH().trackError(category, label, action, value, extra);
  }

  @JSMethod
  public void reportJSException(String data, String msg) {
    // The JS-reported error is wrapped with this instance's id and bundle URL and tagged as a
    // native runtime render error.
    ThanosOmegaReporter.trackJSError(
        new WXJSExceptionInfo(
            mWXSDKInstance.getInstanceId(),
            mWXSDKInstance.getBundleUrl(),
            WXErrorCode.WX_RENDER_ERR_NATIVE_RUNTIME,
            data,
            msg,
            null));
  }

  private OmegaTH getOmegaTH() {
    if (omegaTH == null) {
      omegaTH = ThanosOmegaReporter.getOmegaTH(this.mWXSDKInstance);
    }
    return omegaTH;
  }

  /**
   * Maps event name to its JS callbacks; a present key marks that the shared receiver already
   * listens for that name, even when its list has been emptied.
   */
  private Map<String, List<JSCallback>> mCallbacks = new HashMap<>();

  /**
   * 注册广播监听事件
   *
   * @param eventName 事件名称
   * @param jsCallback 回调
   */
  @JSMethod
  public void registerEventListener(String eventName, JSCallback jsCallback) {
    if (!TextUtils.isEmpty(eventName) && jsCallback != null) {
      // Only the first callback for a name adds a broadcast filter; later ones, including those
      // after the list was emptied, just append, and a callback registered twice is invoked twice
      // per event.
      if (mCallbacks.get(eventName) == null) {
        registerBroadcast(eventName);
        List<JSCallback> jsCallbacks = new ArrayList();
        jsCallbacks.add(jsCallback);
        mCallbacks.put(eventName, jsCallbacks);
      } else {
        mCallbacks.get(eventName).add(jsCallback);
      }
    }
  }

  /**
   * 反注册监听事件
   *
   * @param eventName 事件名称
   */
  @JSMethod
  public void unregisterEventListener(String eventName) {
    if (eventName != null) {
      // Only the callback list is emptied; the broadcast filter stays registered until
      // clearEventListener unregisters the receiver for all names.
      List<JSCallback> callbacks = mCallbacks.get(eventName);
      if (callbacks != null) {
        callbacks.clear();
      }
    }
  }

  /** 清除所有事件监听及回调事件 页面结束后需要手动清理内存 */
  @JSMethod
  public void clearEventListener() {
    // Unregistering the receiver drops the filters for every name at once, which is why the map is
    // cleared too: the next registration for any name must add its filter again.
    unregisterBroadcast();
    Collection<List<JSCallback>> values = mCallbacks.values();
    for (List<JSCallback> callbacks : values) {
      if (callbacks != null) {
        callbacks.clear();
      }
    }
    mCallbacks.clear();
  }

  /**
   * 发送广播
   *
   * @param eventName 事件名称
   * @param data json数据
   */
  @JSMethod
  public void fireEvent(String eventName, Object data) {
    try {
      // The action is the event name, so only receivers filtering on that name get the intent,
      // this module's own included if it registered the name.
      Intent intent = new Intent(eventName);
      intent.putExtra(BridgeModule.EVENT, eventName);
      com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
      object.put(BridgeModule.KEY_DATA_DETAIL, data);
      intent.putExtra(BridgeModule.KEY_EVENT_DATA, object);
      intent.putExtra(BridgeModule.DATA, data == null ? null : data.toString());
      LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).sendBroadcast(intent);
    } catch (Exception e) {
      LogUtil.log("fireEvent", e);
    }
  }

  /**
   * 获取状态栏高度
   *
   * @param callback 回调
   */
  @JSMethod
  public void getStatusBarHeight(JSCallback callback) {
    try {
      if (callback != null) {
        int statusBarHeight = 0;
        // Without an instance or context the reported height is 0 rather than an error.
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
          statusBarHeight = StatusBarUtil.getStatusBarHeight(mWXSDKInstance.getContext());
        }
        Map<String, Object> paramMap = new HashMap<>(1);
        paramMap.put("statusBarHeight", statusBarHeight);
        JSONObject jsonObject = new JSONObject(paramMap);
        callback.invokeAndKeepAlive(jsonObject.toString());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 触发onBack事件
   *
   * @return true 已处理 false 未处理
   */
  public boolean invokeOnBack() {
    // Any callback registered under "activity_back" makes the back press count as handled; each
    // one is invoked with no payload.
    List<JSCallback> backListener = mCallbacks.get("activity_back");
    if (backListener == null || backListener.isEmpty()) {
      return false;
    }
    for (JSCallback listener : backListener) {
      listener.invokeAndKeepAlive(null);
    }
    return true;
  }

  @Override
  public void onActivityDestroy() {
    super.onActivityDestroy();
    // Ties cleanup to the host lifecycle, so the receiver and callbacks do not outlive the
    // activity.
    clearEventListener();
  }

  /**
   * 注册广播
   *
   * @param eventName 事件名称
   */
  private void registerBroadcast(String eventName) {
    // Without an instance context nothing is registered, and events under that name are not
    // delivered.
    if (!TextUtils.isEmpty(eventName)
        && mWXSDKInstance != null
        && mWXSDKInstance.getContext() != null) {
      LocalBroadcastManager.getInstance(mWXSDKInstance.getContext())
          .registerReceiver(mReceiver, new IntentFilter(eventName));
    }
  }

  /** 反注册所有的广播事件 */
  private void unregisterBroadcast() {
    if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
      LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).unregisterReceiver(mReceiver);
    }
  }

  private WeexBroadcastReceiver mReceiver = new WeexBroadcastReceiver();

  /**
   * One receiver instance serves every registered event name; the intent action selects which
   * callbacks run.
   */
  private class WeexBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null) {
        return;
      }
      String eventName = intent.getAction();
      // 相应事件未注册的
      if (mCallbacks.get(eventName) == null) {
        return;
      }
      try {
        Object data = null;
        // Without extras the callbacks receive null; otherwise the payload is unwrapped from the
        // object fireEvent stored under KEY_EVENT_DATA.
        if (intent.getExtras() != null) {
          com.alibaba.fastjson.JSONObject jsonObject =
              (com.alibaba.fastjson.JSONObject) intent.getExtras().getSerializable(KEY_EVENT_DATA);
          data = jsonObject.get(KEY_DATA_DETAIL);
        }
        List<JSCallback> jsCallbacks = mCallbacks.get(eventName);
        if (jsCallbacks != null) {
          for (JSCallback callback : jsCallbacks) {
            callback.invokeAndKeepAlive(data);
          }
        }
      } catch (Exception e) {
        // An exception while reading extras or from one callback stops delivery to the remaining
        // callbacks of that event and is only logged.
        LogUtil.log("onReceive", e);
      }
    }
  }
}
