/*
 * Enriches each network-event map with app, proxy, IP-stack and push-connection state, lets a
 * registered interceptor rewrite its url, then passes it to MASSDK.trackHttpTransactionEvent. The
 * static init must run first to create the shared PhoneState and NetworkStateManager; until then
 * the app-state and proxy keys are skipped. The interceptor list is static and shared by every
 * instance. If tracking throws, an Omega event carrying the stack trace is sent instead.
 */
package com.didiglobal.carrot.omg;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushItem;
import com.didichuxing.mas.sdk.quality.init.MASSDK;
import com.didichuxing.omega.sdk.Omega;
import com.didiglobal.carrot.trans.PushListener;
import com.didiglobal.carrot.util.Logger;
import com.didiglobal.carrot.util.NetworkStateManager;
import com.didiglobal.carrot.util.PhoneState;
import com.didiglobal.rabbit.bridge.OmegaSender;
import com.didiglobal.rabbit.stat.TransCall;
import com.didiglobal.teemo.Teemo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OmegaSenderImpl extends OmegaSender {
    private static PhoneState phoneState;
    private static final List<ICarrotInterceptor> netListeners = new ArrayList<>();
    private static NetworkStateManager networkState;

    /**
     * The null checks keep one helper of each kind, so later calls with another context change
     * nothing.
     */
    public static synchronized void init(Context context) {
        if(phoneState == null) {
            phoneState = new PhoneState(context);
        }
        if (networkState == null) {
            networkState = new NetworkStateManager(context);
        }
    }

    @Override
    public void omgNp(HashMap<String, Object> eventProps) {
        // Null or empty maps are dropped without being tracked.
        if (eventProps == null || eventProps.isEmpty()) {
            return;
        }
        // Enrichment failures are swallowed, so the event is still tracked with whatever keys were
        // added before the throw.
        try {
            if (phoneState != null) {
                eventProps.put("appState", phoneState.getAppState());
                if (phoneState.inBackground()) {
                    // bkgDur is added only while in background, as the elapsed ms since the app
                    // entered background.
                    eventProps.put("bkgDur", phoneState.getBackgroundDuration());
                }
            }
            if (networkState != null) {
                String proxy = networkState.getHttpProxyInfo();
                if (!TextUtils.isEmpty(proxy)) {
                    eventProps.put("proxy", proxy);
                }

                String vpn = networkState.getVpnInfo();
                if (!TextUtils.isEmpty(vpn)) {
                    eventProps.put("vpn", vpn);
                }
            }

            // 记录当前IP协议栈
            eventProps.put("ipStack", Teemo.INSTANCE.ipStackStr());
            // 记录Carrot配置信息
            eventProps.put("cfg", "Carrot");

            // 记录当前是否ipv6first
            eventProps.put("pushIpv6First", PushItem.connectIpv6First);

            // Before PushListener sees its first connection, pushStat is -2. Afterwards, only an
            // Integer llstate equal to the success or failed trans value adds the push address. A
            // failed one also sets pushStat to 1 if the client is connected, else -1.
            Object llState = null;
            if (PushListener.connectInited()) {
                if ((llState = eventProps.get("llstate")) != null &&
                        (llState instanceof Integer) &&
                        ((int) llState == TransCall.TransState.success_trans.value() ||
                                (int) llState == TransCall.TransState.failed_trans.value())) {
                    PushClient client = PushClient.getClient();
                    eventProps.put("transAddr", client.getConnectIp() + ":" + client.getConnectPort());

                    if ((int) llState == TransCall.TransState.failed_trans.value()) {
                        eventProps.put("pushStat", client.isConnected() ? 1 : -1);
                    }
                }
            } else {
                eventProps.put("pushStat", -2);
            }
        } catch (Throwable ignored) {
        }

        Logger.d("OmegaSender", "网络埋点回调已经执行！！");
        try {
            // The url is rewritten before tracking so the sent map carries the result. A
            // non-String url throws here and lands in the fallback below.
            String url = (String) eventProps.get("url");
            updateUrl(url, eventProps);
            MASSDK.trackHttpTransactionEvent(eventProps);
        } catch (Throwable throwable) {
            Logger.i("OmegaSender", "请务必接入MASSDK，不然埋点上传失败");
            try {
                HashMap<String, Object> eventProps2 = new HashMap<>();
                eventProps2.put("scene", "omg_util_catch");
                eventProps2.put("scene_info", Log.getStackTraceString(throwable));
                Omega.trackEvent("tech_rabbit_scene_info", eventProps2);
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Only the first interceptor whose non-empty prefix starts the url is called. If it puts a
     * non-empty url into the scratch map, that replaces url and the input is kept as origin_url.
     * Otherwise the input url, even null, is written back.
     */
    private void updateUrl(String url, Map<String, Object> update) {
        try {
            Map<String, Object> netUpdate = new HashMap<>();
            if (!(TextUtils.isEmpty(url) || netListeners.isEmpty())) {
                for (ICarrotInterceptor interceptor : netListeners) {
                    String interceptUrl = interceptor.interceptUrl();
                    if (!TextUtils.isEmpty(interceptUrl) && url.startsWith(interceptUrl)) {
                        interceptor.updateNetOmg(url, netUpdate);
                        break;
                    }
                }
            }
            Object targetUrl = netUpdate.get("url");
            // url 多选一
            if (targetUrl != null && !TextUtils.isEmpty((String) targetUrl)) {
                update.put("url", targetUrl);
                update.put("origin_url", url);
            } else {
                update.put("url", url);
            }
        } catch (Throwable throwable) {
            Logger.e("OmegaSender", "url转换失败：" + throwable);
        }
    }

    /**
     * Null is ignored and duplicates are kept, though updateUrl stops at the first match.
     */
    @Deprecated
    public static void registerNetListener(ICarrotInterceptor netListener) {
        if (netListener == null) {
            return;
        }
        synchronized (netListeners) {
            netListeners.add(netListener);
        }
    }

    @Deprecated
    public static void unregisterNetListener(ICarrotInterceptor netListener) {
        if (netListener == null) {
            return;
        }
        synchronized (netListeners) {
            netListeners.remove(netListener);
        }
    }
}
