/*
 * Keeps a list of weakly held Contexts registered through init. For each Hummer pay request it
 * reads channelId, action and data from the params, puts two channel ids from extras into the data
 * map, and asks PayMethodFactory for a PayMethod. The PayMethod's PayResponse is turned into JSON
 * with Gson and handed to the JS callback. A missing context, PayMethod, response or callback is
 * logged, tracked and reported instead. release empties the list, so init must run again before
 * call can find a context.
 */
package com.didi.pay.channel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.pay.method.PayCallback;
import com.didi.pay.method.PayMethod;
import com.didi.pay.method.PayMethodFactory;
import com.didi.pay.model.PayResponse;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.utils.JSValueParamWrapper;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hummer 支付场景相关方法，调用对应的 PayMethod 处理支付相关逻辑
 */
public class UPPayMethods {
  private static final String MODULE = "UPPayMethods";

  /**
   * Order matters: getLastContext scans from the end, so the most recently registered live Context
   * wins. Weak references let a registered Activity be collected without an explicit unregister.
   */
  private static List<WeakReference<Context>> sContext = new ArrayList<>();

  /** 初始化保存 Context 引用 */
  public static void init(Context context) {
    // release sets the list to null, so it is rebuilt here on the next registration.
    if (sContext == null) {
      sContext = new ArrayList<>();
    }
    sContext.add(new WeakReference<>(context));
  }

  /**
   * Hummer 支付场景API逻辑实现：内部通过 channelId 和 action 参数，调用对应的 PayMethod 拉起渠道支付
   * @param params Hummer 调用时，传入的参数
   * @param callback 异步回调
   */
  public static void call(Map params, final JSCallback callback, Map<String, Object> extras) {
    // With no usable Context the request ends here, and the JS callback is never invoked.
    Context sActivityContext = getLastContext();
    if (sActivityContext == null) {
      PayLogUtils.e("HummerPay", MODULE, "call failed, sContext not valid.");
      PayTracker.getTracker().createErrorEvent("CONTEXT_INVALID_ERROR", "call UPPayMethods failed", "call failed, sContext not valid.").track();
      UPRavenUtil.traceError(MODULE + "_" + "call", "call failed, sContext not valid");
      return;
    }

    JSValueParamWrapper wrapper = new JSValueParamWrapper(params);
    // Missing keys default to 0, which is passed on to the factory unchanged.
    int channel = wrapper.getInt("channelId", 0);
    int action = wrapper.getInt("action", 0);
    Map options = (Map) wrapper.getObject("data");

    // extras 里面的渠道号透传给 PayMethod
    if (options != null) {
      // Only non-null values are put into options, so the PayMethod finds them alongside the JS
      // data; when data is absent, nothing from extras is passed in options.
      if (extras.containsKey("didipayChannelId") && extras.get("didipayChannelId") != null) {
        options.put("didipayChannelId", extras.get("didipayChannelId"));
      }
      if (extras.containsKey("trafficSourceChannelId") && extras.get("trafficSourceChannelId") != null) {
        options.put("trafficSourceChannelId", extras.get("trafficSourceChannelId"));
      }
    }

    PayLogUtils.i("HummerPay", MODULE, "call method, channel: " + channel + ", action:" + action + ", data: " + new Gson().toJson(options));
    // The factory receives the same action and extras; a null result means no PayMethod matched
    // this channel and action.
    PayMethod payMethod = PayMethodFactory.getPayMethod(channel, action, getLastContext(), extras);
    if (payMethod != null) {
      PayLogUtils.i("HummerPay", MODULE, "invoke method.call, class: " + payMethod.getClass().getSimpleName());
      payMethod.call(action, options, new PayCallback() {
        @Override
        public void call(PayResponse response) {
          // The JS side gets the response as a JSON string; if either is null it gets nothing and
          // the failure is only logged and tracked.
          if (response != null && callback != null) {
            String responseStr = new Gson().toJson(response);
            PayLogUtils.i("HummerPay", MODULE, "method result: " + responseStr);
            callback.call(responseStr);
          } else {
            PayLogUtils.w("HummerPay", MODULE, "response or callback not valid.");
            PayTracker.getTracker().createErrorEvent("PARAMS_ERROR", "response or callback not valid.",
                    "PayMethod callback params not valid.").attr("channel", channel).attr("action", action).track();
            UPRavenUtil.traceError(MODULE + "_" + "call", "response is null? " + (response == null) + ", callback is null? " + (callback == null));
          }
        }
      });
    } else {
      PayLogUtils.e("HummerPay", MODULE, "method of channel: " + channel + " not found.");
      PayTracker.getTracker().createErrorEvent("PARAMS_ERROR", "call UPPayMethods failed", "method of channel: " + channel + " not found.").track();
      UPRavenUtil.traceError(MODULE + "_" + "call", "method of channel: " + channel + " not found");
    }
  }

  /**
   * 获取栈顶活动的 Activity Context
   */
  public static Context getLastContext() {
    if (sContext != null && !sContext.isEmpty()) {
      // Example: with entries A, B, C where C has been collected and B is finishing, the loop
      // skips C and B and returns A.
      for (int i = sContext.size() - 1; i >= 0; i--) {
        WeakReference<Context> context = sContext.get(i);
        if (context != null && context.get() != null) {
          // Contexts that are not Activities are returned without any lifecycle check.
          if (context.get() instanceof Activity) {
            Activity activity = (Activity) context.get();
            // 跳过正在结束或已销毁的 Activity
            if (activity.isFinishing() || activity.isDestroyed()) {
              Log.d("succ2", "getLastContext finishju name: " + (context.get() instanceof Activity ? ((Activity) context.get()).getLocalClassName() : context.get().toString()));
              continue;
            }
          }
          Log.d("succ2", "getLastContext size: " + sContext.size() + ", name: " + (context.get() instanceof Activity ? ((Activity) context.get()).getLocalClassName() : context.get().toString()));
          return context.get();
        }
      }
    }
    return null;
  }

  /**
   * Clears each reference, then nulls the list; until init runs again, getLastContext returns null
   * and call stops early.
   */
  public static void release() {
    if (sContext != null && !sContext.isEmpty()) {
      for (WeakReference<Context> context : sContext) {
        if (context != null) {
          context.clear();
        }
      }
      sContext.clear();
      sContext = null;
    }
  }
}
