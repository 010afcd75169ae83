/*
 * Starts a payment. It initializes the SDK and tracking, wraps the caller's callback, tags the
 * params with the checkstand channel and caches them. It then opens either a web cashier or the
 * native DidipayMainActivity, depending on DidiPayApolloUtil.getNewCashierApollo for the
 * merchant_id and productLine. The singleton keeps the params and the wrapped callback in fields,
 * so other screens can read them through getPayParams and getPayListener until clearCallback drops
 * the callback. The launch and each callback outcome are sent as tracking events.
 */
package com.didi.didipay.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.didipay.pay.activity.DidipayMainActivity;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.didipay.pay.util.DidiPayApolloUtil;
import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.DidipayLog;
import com.didi.didipay.pay.util.DidipayUtils;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.RavenTrackUtils;
import com.didi.didipay.pay.util.RavenUtils;
import com.didi.didipay.web.DidipayWebActivity;
import com.didi.didipay.web.hybird.DidipayFusionUtils;
import com.didi.onehybrid.FusionEngine;
import com.didi.sdk.util.collection.CollectionUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class DidipayTask {

    private static final String TAG = "DidipayTask";
    private DDPSDKPayParams mPayParams;
    private CallBack mCallback;
    private static DidipayTask instance = new DidipayTask();

    public synchronized static DidipayTask getInstance() {
        return instance;
    }

    private DidipayTask() {
    }

    public void pay(final Context context, DDPSDKPayParams payParams, CallBack callBack) {
        // A null context logs and returns before any initialization or callback setup, so whatever
        // callback was set before stays in place.
        if (context == null) {
            DidipayLog.e(TAG, "context is null");
            return;
        }
        //系统初始化
        RavenUtils.init(context);
        DidipayAPI.init(context);
        //检查渠道号
        OmegaUtils.checkChannelId(DidipayUtils.getContextName(context), payParams);
        //初始化支付回调
        initPayCallback(context, callBack);
        //统一处理checkstand的渠道
        if (payParams.getUtmInfo() != null) {
            payParams.getUtmInfo().setChannel("checkstand");
        } else if (payParams.sourceApp != null) {
            payParams.sourceChannel = "checkstand";
        } else if (payParams.extInfo != null) {
            payParams.extInfo.put("utmCampaign", "checkstand");
        }
        //加载数据，初始化页面
        DidipayCache.getInstance().resetCache();
        mPayParams = payParams;
        DidipayCache.getInstance().setParams(payParams);
        String productLine = null;
        if (payParams.extInfo != null && payParams.extInfo.containsKey("productLine")) {
            productLine = payParams.extInfo.get("productLine");
        }
        // When this is true, the web cashier opens; otherwise the native activity receives the
        // params as the didipay_didipayparams extra.
        if (DidiPayApolloUtil.getNewCashierApollo(payParams.merchant_id, productLine)) {
            gotoWebActivity(context, payParams);
        } else {
            //进行页面展示
            Intent intent = new Intent(context, DidipayMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 如果在非Activity的环境下启动他
            intent.putExtra("didipay_didipayparams", payParams);
            context.startActivity(intent);
        }
        //发送埋点
        RavenTrackUtils.getParamsAndTrack(context, mPayParams, "DidipayTask_pay_Start");
    }

    /**
     * CallBack
     */
    public interface CallBack extends Serializable {
        void onSuccess();

        void onFailed();

        void onCancel();
    }

    public CallBack getPayListener() {
        return mCallback;
    }

    public void clearCallback() {
        mCallback = null;
    }

    public DDPSDKPayParams getPayParams() {
        return mPayParams;
    }

    /**
     * Each outcome is forwarded to the caller, with a null callback tolerated, and then tracked.
     * mPayParams is read when the outcome fires, so it holds the params of the latest pay call.
     */
    private void initPayCallback(final Context context, final CallBack callBack) {
        mCallback = new CallBack() {
            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
                //发送埋点
                RavenTrackUtils.getParamsAndTrack(context, mPayParams, "DidipayTask_pay_onSuccess");
            }

            @Override
            public void onFailed() {
                if (callBack != null) {
                    callBack.onFailed();
                }
                //发送埋点
                RavenTrackUtils.getParamsAndTrack(context, mPayParams, "DidipayTask_pay_onFailed");
            }

            @Override
            public void onCancel() {
                if (callBack != null) {
                    callBack.onCancel();
                }
                //发送埋点
                RavenTrackUtils.getParamsAndTrack(context, mPayParams, "DidipayTask_pay_onCancel");
            }
        };
    }

    /**
     * Builds the web cashier URL from the pay params and token, then launches DidipayWebActivity
     * with a transparent page model. Values other than sign are appended as they are; a null field
     * appears as the text null, as StringBuilder does.
     */
    private static void gotoWebActivity(Context context, DDPSDKPayParams params) {
        String token = DidipayAPI.getToken();
        String productLine = null;
        if (params.extInfo != null && params.extInfo.containsKey("productLine")) {
            productLine = params.extInfo.get("productLine");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("https://www.payment.example/official/webapp/chitu-cashier");
        sb.append("?out_trade_no=").append(params.out_trade_no);
        sb.append("&merchant_id=").append(params.merchant_id);
        sb.append("&sign_type=").append(params.sign_type);
        sb.append("&token=").append(token);
        sb.append("&noncestr=").append(params.noncestr);
        sb.append("&prepay_id=").append(params.prepay_id);
        sb.append("&timestamp=").append(params.timestamp);
        sb.append("&sign=");
        // Only sign is percent-encoded with UTF-8, so for example a + becomes %2B. The raw value
        // is kept if encoding throws, which does not happen in practice because every Java
        // platform supports UTF-8.
        String sign = params.sign;
        try {
            sign = URLEncoder.encode(params.sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb.append(sign);
        // product_line is added only for a non-empty value, so the query ends with
        // &sign=…&product_line=x&cashier_type=halfScreen, or with no product_line when it is
        // absent.
        if (!TextUtils.isEmpty(productLine)) {
            sb.append("&product_line=").append(productLine);
        }
        sb.append("&cashier_type=halfScreen");

        DidipayWebParams model = new DidipayWebParams();
        model.url = sb.toString();
        model.pageType = PageType.TRANSPARENT;
        // The same token goes into the URL and into the model's ticket.
        model.ticket = token;
        if (params.extInfo != null) {
            // The params' map is assigned by reference, so later edits to extInfo are visible
            // through the model.
            model.extInfo = params.extInfo;
        }
        FusionEngine.init(context);
        DidipayFusionUtils.init();
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 如果在非Activity的环境下启动他
        intent.putExtra("didipay_extra_key_model", model);
        intent.setClass(context, DidipayWebActivity.class);
        context.startActivity(intent);
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("r_url", sb.toString());
        data.put("token", token);
        data.put("pageType", PageType.TRANSPARENT);
        // extInfo entries are merged after the fixed keys, so an extInfo key named token or r_url
        // replaces the value put above in this tracking map.
        if (!CollectionUtil.isEmpty(params.extInfo)) {
            data.putAll(params.extInfo);
        }
        RavenTrackUtils.getParamsAndTrack(context, data, "DidipayTask_gotoWebActivity");
    }
}
