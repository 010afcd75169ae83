/*
 * Holds process-wide static state for the pay SDK: an application context and a business-parameter
 * object, each resolved lazily with fallbacks. init(Context) stores the app-wide context and
 * initializes the reporting and remote-config helpers. getBizParam and getApplicationContext cache
 * their first non-null lookup in static fields, while getToken resolves afresh on every call. The
 * logger and event-tracker setters only forward to static holders in the util classes.
 */
package com.didi.didipay.pay;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.util.DidiPayApolloUtil;
import com.didi.didipay.pay.util.DidipayEventTracker;
import com.didi.didipay.pay.util.DidipayLog;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.didipay.pay.util.IEventTracker;
import com.didi.didipay.pay.util.ILog;
import com.didi.didipay.pay.util.RavenUtils;
import com.didichuxing.foundation.spi.ServiceLoader;

public class DidipayAPI {

    private static final String TAG = "DidipayAPI";
    private static IBizParam sBizParam;
    private static Context sApplicationContext;

    /**
     * 自定义IBizParam
     */
    @Deprecated
    public static void init(IBizParam bizParam) {
        DidipayLog.i(TAG, "init");
        sBizParam = bizParam;
    }

    public static void init(Context applicationContext) {
        // Taking getApplicationContext keeps the app-wide context rather than a possibly
        // short-lived Activity passed in; a null argument throws here.
        sApplicationContext = applicationContext.getApplicationContext();
        RavenUtils.init(sApplicationContext);
        DidiPayApolloUtil.initApollo();
    }

    public static IBizParam getBizParam() {
        // Each fallback runs only while the field is still null, so the first non-null result is
        // cached for later calls; if every source fails, null is returned and all lookups repeat
        // on the next call.
        if (sBizParam == null) {
            DidipayLog.w(TAG, "Load BizParam from ServiceProvider: IDidiPayInitService");
            IDidiPayInitService didiPayInitService = ServiceLoader.load(IDidiPayInitService.class).get();
            sBizParam = didiPayInitService == null ? null : didiPayInitService.getBizParam();
        }

        if (sBizParam == null) {
            DidipayLog.w(TAG, "Load BizParam from ServiceProvider: IBizParam");
            sBizParam = ServiceLoader.load(IBizParam.class).get();
        }

        if (sBizParam == null) {
            DidipayLog.w(TAG, "find BizParam failed, convert from BusinessDataParam");
            // Last resort builds the object from the page SDK's business data.
            sBizParam = DidipayTransUtil.convertBusinessDataParam(DidipayPageSDK.getBusinessDataParam());
        }

        return sBizParam;
    }

    /**
     * 获取token
     */
    public static String getToken() {

        // Nothing is cached, so each call sees the current provider, pay task and HTTP manager
        // state.
        String token = null;
        IDidiPayInitService didiPayInitService = ServiceLoader.load(IDidiPayInitService.class).get();
        IBizParamWithToken bizParamWithToken = didiPayInitService == null ? null : didiPayInitService.getBizParam();
        token = bizParamWithToken == null ? null : bizParamWithToken.token();

        // TextUtils.isEmpty treats both null and "" as missing, so an empty token from one source
        // falls through to the next.
        if (TextUtils.isEmpty(token)) {
            DDPSDKPayParams ddpsdkPayParams = DidipayTask.getInstance().getPayParams();
            token = ddpsdkPayParams == null ? null : ddpsdkPayParams.token;
        }

        if (TextUtils.isEmpty(token)) {
            token = DidipayVerifyHttpManager.getInstance().getToken();
        }

        return token;
    }

    /**
     * 获取应用全局 Context
     */
    public static Context getApplicationContext() {

        // Once init(Context) has set the field, the service provider is never consulted.
        if (sApplicationContext == null) {
            IDidiPayInitService didiPayInitService = ServiceLoader.load(IDidiPayInitService.class).get();
            sApplicationContext = didiPayInitService == null ? null : didiPayInitService.getApplicationContext();
        }

        return sApplicationContext;
    }

    /**
     * 设置日志打印器
     */
    public static void setLogger(ILog ilog) {
        DidipayLog.setLogImpl(ilog);
    }

    /**
     * 设置埋点上报器
     */
    public static void setEventTracker(IEventTracker iEventTracker) {
        DidipayEventTracker.setTracker(iEventTracker);
    }
}
