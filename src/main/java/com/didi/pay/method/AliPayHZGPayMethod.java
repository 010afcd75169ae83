/*
 * Opens the Alipay client through a URL intent to sign an agreement, then reports the outcome to a
 * ResultCallback. doPay checks that params is present, that the client package is installed and
 * that no_middle_sign_url exists. It then launches the intent from a new thread. A local broadcast
 * on ALISIGNBR_ACTION later signals completion to aliSignBR. Asynchronous results go through
 * notifyResult to the UI thread, while every validation failure calls back synchronously with 1.
 */
package com.didi.pay.method;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.utils.PayLogUtils;

import java.util.Map;

/**
 * 通过 scheme 拉起支付宝进行签约
 */
public class AliPayHZGPayMethod extends PayMethod {

    private static final String MODULE = "AliPayHZGPayMethod";

    /**
     * Set only when a sign task is about to start; notifyResult does nothing while it is null.
     */
    private ResultCallback mResultCallback;

    /**
     * Local broadcast action aliSignBR waits on. Since it is registered with
     * LocalBroadcastManager, only a broadcast sent through that same in-process manager can
     * complete the flow.
     */
    private final String ALISIGNBR_ACTION = "com.garmetro.action.EXTERNAL_INTENT";

    private final String ALISIG_PACK_NAME = "com.eg.android.AlipayGphone";

    public AliPayHZGPayMethod(int payMethod, Context context) {
        super(payMethod, context);
    }

    @Override
    protected void doPay(Map<String, Object> params, ResultCallback callback) {

        if (params != null) {

            if (checkSupport()) {

                MapParamWrapper paramWrapper = new MapParamWrapper(params);
                // contains checks only the key, so the URL value is passed on exactly as read,
                // with "" as the fallback.
                if (paramWrapper.contains("no_middle_sign_url")) {
                    mResultCallback = callback;
                    Runnable aliSignTask = new Runnable() {
                        @Override
                        public void run() {
                            doAliSignTask(paramWrapper.getString("no_middle_sign_url", ""));
                        }
                    };
                    // Registration and the activity launch run off the calling thread, so doPay
                    // returns before any result exists.
                    Thread thread = new Thread(aliSignTask);
                    thread.start();
                } else {
                    PayLogUtils.w("HummerPay", MODULE, "AliPayHZGPayMethod failed: AliPayHZGPayMethod not support");
                    callback.onResult(1, null, null);
                }

            } else {
                PayLogUtils.w("HummerPay", MODULE, "AliPayHZGPayMethod failed: no_middle_sign_url can not be null");
                callback.onResult(1, null, null);
            }

        } else {
            PayLogUtils.w("HummerPay", MODULE, "AliPayHZGPayMethod failed: invalid parameter");
            callback.onResult(1, null, null);
        }
    }

    /**
     * 判断是否支持 是否安装客户端
     */
    private boolean checkSupport() {

        if (TextUtils.isEmpty(ALISIG_PACK_NAME)) {
            return false;
        }

        ApplicationInfo applicationInfo = null;
        boolean isAPPInstalled = false;

        try {
            // A NameNotFoundException or any other exception leaves applicationInfo null, which
            // counts as not installed.
            applicationInfo = mContext.getPackageManager().getApplicationInfo(ALISIG_PACK_NAME, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            PayLogUtils.w("HummerPay", MODULE, ALISIG_PACK_NAME + " not install");
        }

        if (applicationInfo != null) {
            isAPPInstalled = true;
        }
        return isAPPInstalled;
    }

    /**
     * 进行支付宝签约
     */
    private void doAliSignTask(final String url) {

        try {
            IntentFilter filter = new IntentFilter(ALISIGNBR_ACTION);
            // Registered before startActivity so a broadcast that arrives as soon as the client
            // returns is not missed. The receiver unregisters itself on first delivery, so each
            // sign attempt registers it anew.
            LocalBroadcastManager.getInstance(mContext).registerReceiver(aliSignBR, filter);
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed registration or launch reports -1, unlike the 1 used for validation
            // failures in doPay.
            notifyResult(-1);
        }
    }

    /**
     * 支付宝签约用的广播接收器
     */
    private BroadcastReceiver aliSignBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Any delivery of the action counts as success: the intent's contents are never read,
            // and the result is always 0.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(aliSignBR);
            notifyResult(0);
        }
    };

    private void notifyResult(final int rtnCode) {
        if (mResultCallback != null) {
            // The callback therefore runs on the UI thread even though the sign task ran on a
            // worker thread.
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    mResultCallback.onResult(rtnCode, null, null);
                }
            });
        }
    }

}
