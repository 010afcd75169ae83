/*
 * Registered as an AbsPlatformWebPageProxy service, this proxy gives the enterprise web page one
 * JavaScript function. When the page calls it, the proxy sends an in-process broadcast with the
 * enterprise action and closes mActivity. The chosen reason itself is not passed on; receivers
 * only learn that the page returned.
 */
package com.didi.pay.web;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;
import com.didi.payment.base.utils.PayLogUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;

import org.json.JSONObject;

@ServiceProvider(AbsPlatformWebPageProxy.class)
public class EnterpriseWebIntent extends WebActivityIntent {

    private final static String MODULE = "EnterpriseWebIntent";

    @Override
    public HashMap<String, IPlatformWebPageProxy.JsExeCallBack> getJsFunctions() {
        HashMap<String, IPlatformWebPageProxy.JsExeCallBack> functions = new HashMap<>();
        functions.put("rearUseCarReasonBack", new UseCarReasonBack()); // 选择用车事由
        return functions;
    }

    class UseCarReasonBack implements IPlatformWebPageProxy.JsExeCallBack {

        /**
         * The function name and payload are ignored; any call finishes the page.
         */
        @Override
        public void callback(String function, JSONObject jsonObject) {
            finishWithResult();
        }
    }

    /**
     * The Intent carries only an action and no extras; the broadcast is sent before finish, using
     * mActivity as the context.
     */
    private void finishWithResult() {
        PayLogUtils.i("HummerPay", MODULE, "finishWithResult.");
        Intent intent = new Intent();
        intent.setAction("com.didi.pay.enterprise");
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        mActivity.finish();
    }
}
