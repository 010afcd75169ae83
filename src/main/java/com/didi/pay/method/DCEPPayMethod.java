/*
 * Pays with digital RMB through DcepPayUtil.pay. The constructor fixes the token once from its
 * params, and doPay packs that token with the order fields from each call's params into a JSON
 * string. The SDK's success, failure and cancel callbacks become results 0, 1 and 2, each handed
 * to the caller through UIThreadUtil.post.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.paysdk_api.DcepPayUtil;
import com.didi.paysdk_business_base.dceppay.CallBack;

import java.util.Map;

import org.json.JSONObject;

/**
 * 数币支付方式
 */
public class DCEPPayMethod extends PayMethod {

    private static final String MODULE = "DCEPPayMethod";

    /**
     * Token chosen at construction and reused by every doPay call; stays null when params is null
     * or has neither key.
     */
    private String mToken;

    public DCEPPayMethod(int payType, Context context, Map<String, Object> params) {
        super(payType, context);
        if (params != null) {
            MapParamWrapper wrapper = new MapParamWrapper(params);
            // out_token wins only when non-empty: with out_token "" and token "t1", mToken becomes
            // "t1".
            if (params.containsKey("out_token") && !TextUtils.isEmpty(wrapper.getString("out_token", ""))) {
                mToken = wrapper.getString("out_token", null);
            } else if (params.containsKey("token")) {
                mToken = wrapper.getString("token", null);
            }
        }
    }

    @Override
    protected void doPay(Map<String, Object> params, final ResultCallback callback) {
        MapParamWrapper wrapper = new MapParamWrapper(params);
        // Missing fields default to the empty string, so each of these order fields appears in the
        // JSON even when absent from params.
        String payTicket = wrapper.getString("payTicket", "");
        String merchantId = wrapper.getString("merchantId", "");
        String orderNo = wrapper.getString("orderNo", "");
        String cityId = wrapper.getString("cityId", "");
        String lng = wrapper.getString("lng", "");
        String lat = wrapper.getString("lat", "");

        try {
            JSONObject param = new JSONObject();
            /*
             * token，本次数字人民币支付使用的token
             * payTicket，支付凭证ticket
             * merchantId，数字人民币商户号
             * orderNo，交易订单号
             * channelId，渠道号
             * cityId，城市id
             * lat，纬度
             * lng，经度
             */
            param.put("token", mToken);

            param.put("payTicket", payTicket);
            param.put("merchantId", merchantId);

            param.put("orderNo", orderNo);
            param.put("channelId", "303");
            param.put("cityId", cityId);
            param.put("lat", lat);
            param.put("lng", lng);

            // mContext is cast to Activity, so this method needs an instance built with an
            // Activity context.
            DcepPayUtil.pay((Activity) mContext, param.toString(), new CallBack() {
                @Override
                public void onSuccess() {
                    PayLogUtils.i("HummerPay", MODULE, "onSuccess");
                    notifyResult(0, callback);
                }

                @Override
                public void onFailed(String msg, Map map) {
                    PayLogUtils.w("HummerPay", MODULE, "onFailed");
                    // Only failure passes the SDK's message and map through; success and cancel
                    // report both as null.
                    notifyResult(1, callback, msg, map);
                }

                @Override
                public void onCancel() {
                    notifyResult(2, callback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyResult(final int resultCode, final ResultCallback callback) {
        notifyResult(resultCode, callback, null, null);
    }

    private void notifyResult(final int resultCode, final ResultCallback callback, final String msg, final Map results) {
        if (callback != null) {

            // The callback runs inside a Runnable given to UIThreadUtil.post, not directly from
            // the SDK callback.
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(resultCode, msg, results);
                }
            });
        }
    }
}
