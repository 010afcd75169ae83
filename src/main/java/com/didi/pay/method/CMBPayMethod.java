/*
 * Launches a China Merchants Bank payment through the bank's app or through a routed web page,
 * then waits for the outcome as a local broadcast. doPay takes the app path when an app link is
 * given and the bank app is installed, and otherwise routes the pay URL. Each path registers a
 * one-shot receiver for its own action. The receiver is kept in a static field shared by all
 * instances, so starting a new payment unregisters the previous one.
 */
package com.didi.pay.method;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.pay.model.PayResult;
import com.didi.pay.router.PayRouterFactory;
import com.didi.pay.util.DeviceUtil;
import com.didi.pay.util.PayTextUtil;
import com.didi.payment.base.router.impl.IPayRouter;
import com.didi.payment.base.router.impl.RouteCallback;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.PayLogUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 招行支付方式
 */
public class CMBPayMethod extends PayMethod {

    private static final String MODULE = "CMBPayMethod";
    public static final String ACTION_BANK_NATIVE = "com.didi.pay.bank.native";
    public static final String ACTION_BANK_WEB = "com.didi.pay.bank.web";
    /**
     * Static weak reference to the context of the most recently constructed instance, read by
     * getContext.
     */
    private static WeakReference<Context> mActivity;
    /**
     * Receiver still waiting for the result of the latest payment; a new payment replaces it.
     */
    private static BroadcastReceiver sPendingReceiver;

    public CMBPayMethod(int payType, Context context) {
        super(payType, context);
        mActivity = new WeakReference<>(context);
    }

    @Override
    protected void doPay(Map<String, Object> params, final ResultCallback callback) {
        // Result 1 is reported at once when params is null or holds neither pay_string nor
        // app_pay_string; nothing is opened and no receiver is registered.
        if (params == null || !(params.containsKey("pay_string") || params.containsKey("app_pay_string"))) {
            callback.onResult(1, null, null);
            return;
        }

        String payUrl = (String) params.get("pay_string"); //招商银行支付url
        String appPayList = (String) params.get("app_pay_string"); //招商银行app支付链接


        // The app path needs both a non-empty app link and the bank app installed; if either is
        // missing, the web path below runs with pay_string.
        if (!TextUtils.isEmpty(appPayList) && (DeviceUtil.isCMBAppInstalled(mContext))) {
            PayLogUtils.i("HummerPay", MODULE, "open cmb app");

            String paystr = URLDecoder.decode(appPayList);

            //point the merchant return url at this app's hummer callback
            PayLogUtils.i("HummerPay", MODULE, "replace RetUrl...");
            // Only this exact return-URL text is rewritten, by appending the package name and
            // /hummer; a link without it passes through unchanged.
            paystr = paystr.replace("MerchantRetUrl=exampleapp://examplepay/callback",
                    "MerchantRetUrl=exampleapp://examplepay/callback/" + WsgSecInfo.packageName(mContext) + "/hummer");
            PayLogUtils.i("HummerPay", MODULE, "paystr: " + paystr);

            Intent intent = new Intent();
            intent.setData(Uri.parse(paystr));
            intent.setAction(Intent.ACTION_VIEW);
            mContext.startActivity(intent);

            // Success is reported as 0 when the ACTION_BANK_NATIVE broadcast arrives; nothing is
            // read from that broadcast.
            registerBroadcastForNative(callback);

        } else {
            PayLogUtils.i("HummerPay", MODULE, "open cmb web");

            String url = PayTextUtil.buildExtURLParams(payUrl, "lang", PayBaseParamUtil.getStringParam(mContext, "lang"));
            IPayRouter payRouter = new PayRouterFactory().getPayRouter(url);
            Map<String, Object> routerParams = new HashMap<>();
            routerParams.put("URL_TYPE", "CMB");
            routerParams.put("INTENT_FLAG", Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The route callback is left empty because the outcome arrives later through the
            // ACTION_BANK_WEB broadcast registered next.
            payRouter.route(mContext, url, routerParams, new RouteCallback() {
                @Override
                public void onResult(boolean result, Map<String, Object> params) {

                }
            });
            registerBroadcastForWeb(callback);
        }
    }

    private void registerBroadcastForNative(final ResultCallback callback) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_BANK_NATIVE);
        registerPending(mContext, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each receiver unregisters itself on its first broadcast, so its callback fires
                // at most once.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                // Cleared only if still pending, so a receiver that was already replaced never
                // clears a newer payment's receiver.
                if (sPendingReceiver == this) {
                    sPendingReceiver = null;
                }
                callback.onResult(0, null, null);
            }
        }, intentFilter);
    }

    private void registerBroadcastForWeb(final ResultCallback callback) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_BANK_WEB);
        registerPending(mContext, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                if (sPendingReceiver == this) {
                    sPendingReceiver = null;
                }
                // A missing intent or a missing BANK_PAY_RESULT extra is reported as 1; otherwise
                // the PayResult's own result code is passed on.
                if (intent != null) {
                    PayResult payResult = (PayResult)intent.getSerializableExtra("BANK_PAY_RESULT");
                    if (payResult != null) {
                        callback.onResult(payResult.result, null, null);
                    } else {
                        callback.onResult(1, null, null);
                    }
                } else {
                    callback.onResult(1, null, null);
                }
            }
        }, intentFilter);
    }

    private static void registerPending(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        // Paying twice unregisters the first receiver here, so only the second payment's callback
        // can still be called.
        if (sPendingReceiver != null) {
            manager.unregisterReceiver(sPendingReceiver);
        }
        sPendingReceiver = receiver;
        manager.registerReceiver(receiver, filter);
    }

    public static Context getContext() {
        // Returns null when no instance has been constructed yet or the referenced context has
        // been collected.
        if (mActivity != null) {
            return mActivity.get();
        }
        return null;
    }
}
