/*
 * Drives WeChat payment, signing and mini-program verification through IWXPayApi. Each entry point
 * first calls checkSupport, which registers the app id and decides support; channel 173 gets an
 * HK-specific check. When WeChat is unsupported, doPay and doSign report code 8 and startWxMini
 * reports 1. For doPay, wxCallback maps the asynchronous result to code 0, 2, 8 or 1, posts it to
 * mResultCallback on the UI thread, and then reports it to the host as an IPayInter result.
 * release removes the callback and unregisters the app.
 */
package com.didi.pay.method;

import android.content.Context;

import com.didi.pay.inter.IPayInter;
import com.didi.pay.model.WXPayModel;
import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.thirdpay.channel.wx.WXPayResult;
import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didi.raven.RavenSdk;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;

public class WXPayMethod extends PayMethod {

    public static final String KEY_APPID = "key_appid";
    private IWXPayApi mWXPayApi;
    private ResultCallback mResultCallback;

    public WXPayMethod(int paytype, final Context ctx) {
        super(paytype, ctx);
        mWXPayApi = ThirdPayFactory.createWXPayApi(ctx);
    }

    @Override
    protected void doPay(Map<String, Object> data, final ResultCallback callback) {
        // Kept in a field because results come back asynchronously through wxCallback; each call
        // on this instance overwrites the previous caller.
        mResultCallback = callback;
        if (data != null) {
            WXPayModel payModel = new WXPayModel();
            payModel.appId = (String) data.get("appid");
            payModel.partnerId = (String) data.get("partnerid");
            payModel.prepayId = (String) data.get("prepayid");
            payModel.nonceStr = (String) data.get("noncestr");
            payModel.sign = (String) data.get("sign");
            payModel.timeStamp = (String) data.get("timestamp");
            payModel.packageName = (String) data.get("package");

            // The callback is attached before pay so that the result delivered through mWXPayApi
            // reaches wxCallback, and the host hears onStartPay before the pay call.
            if (checkSupport(payModel.appId)) {
                mWXPayApi.addCallback(wxCallback);
                notifyActivityOnStop();
                mWXPayApi.pay(getPayParam(payModel));
            } else {
                PayLogUtils.i("HummerPay", "PayMethod", "WXPay failed: channel " + payModel.appId + " not support");
                notifyResult(8, "");
            }
        } else {
            PayLogUtils.i("HummerPay", "PayMethod", "WXPay failed: invalid parameter");
            notifyResult(1, "");
        }
    }

    private IWXPayCallback wxCallback = new IWXPayCallback() {
        @Override
        public void onResult(WXPayResult res) {
            PayLogUtils.i("HummerPay", "PayMethod", "WXPayResult, errCode: " + res.errCode + ", errStr:" + res.errStr);
            PayTracker.getTracker().createEvent("hummer_pay")
                    .module("PayMethod")
                    .subEvent("onPayResult")
                    .attr("channel", "WXPay")
                    .attr("code", res.errCode)
                    .attr("msg", res.errStr)
                    .attr("transaction", res.transaction)
                    .attr("openId", res.openId)
                    .track();
            // Uses the same table as getPayResultByCode: 0 is success, -2 is cancel (2), -5 is
            // unsupported (8), and anything else is failure (1).
            if (res.errCode == 0) {
                notifyResult(0, res.errStr);
            } else if (res.errCode == -2) {
                notifyResult(2, res.errStr);
            } else if (res.errCode == -5) {
                notifyResult(8, res.errStr);
            } else {
                notifyResult(1, res.errStr);
            }

            // Runs after the callback post is queued, so the host's onFinish receives the raw
            // errCode converted to a PAYRESULT.
            notifyActivityOnStart(res.errCode);

            Map<String, Object> attrMap = new HashMap<>();
            attrMap.put("code", res.errCode);
            attrMap.put("msg", res.errStr);
            attrMap.put("transaction", res.transaction);
            attrMap.put("openId", res.openId);
            RavenSdk.getInstance().trackEvent("1190", "onPayResult_WX", attrMap);
        }
    };

    @Override
    protected void doSign(Map<String, Object> data, ResultCallback callback) {
        // data must not be null here, since get is called on it directly. Unlike doPay, no
        // callback is attached to mWXPayApi on the success path.
        String appId = (String) data.get("app_id");
        boolean canSign = checkSupport(appId);
        if (canSign) {
            String sign_id = (String) data.get("sign_id");
            mWXPayApi.signNew(sign_id);
        } else {
            PayLogUtils.i("HummerPay", "PayMethod", "WXPay doSign failed: channel " + appId + " not support");
            // The caller's callback is stored only on this failure path, so that code 8 can reach
            // it; on success it is not recorded.
            mResultCallback = callback;
            notifyResult(8, "");
        }
    }

    @Override
    protected void startWxMini(Map<String, Object> data, final ResultCallback callback) {
        mResultCallback = callback;
        try {
            String appId = (String) data.get("app_id");
            String path = (String) data.get("wxminiapp_url");
            String wxminiappCode = (String) data.get("wxminiapp_code");
            // serverType stays 0 in release builds; only a debug build may take it from the "env"
            // string, where for example "2" gives 2.
            int serverType = 0;
            boolean debug = WsgSecInfo.isDebugBoolean(mContext);
            if (debug && data.containsKey("env")) { // 正式包无法区分是否开发环境
                serverType = Integer.parseInt((String)data.get("env"));
            }

            boolean canSign = checkSupport(appId);
            if (!canSign) {
                // Unlike doPay, an unsupported WeChat here reports failure 1 with a message rather
                // than code 8.
                notifyResult(1,"未安装微信");
                return;
            }

            // This listener forwards only errCode 0; any other result produces no callback from
            // this method.
            mWXPayApi.addCallback(new IWXPayCallback() {
                @Override
                public void onResult(WXPayResult wxPayResult) {
                    if (wxPayResult.errCode == 0) {
                        notifyResult(0,wxPayResult.errStr);
                    }
                }
            });
            // The debug test is repeated here, so a release build always sends 0 whatever
            // serverType holds.
            mWXPayApi.verifyWithMiniApp(wxminiappCode,
                    WsgSecInfo.isDebugBoolean(mContext) ? serverType : 0, path); // 跳转小程序
        } catch (Exception e) {
            // Any exception, such as a ClassCastException from a non-String value or a
            // NumberFormatException from an env of "dev", is reported as failure 1 with its
            // message.
            notifyResult(1,e.getMessage());
        }
    }

    /**
     * 构造微信支付参数
     */
    private HashMap<String, Object> getPayParam(WXPayModel payModel) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("appid", payModel.appId);
        paramMap.put("partnerid", payModel.partnerId);
        paramMap.put("prepayid", payModel.prepayId);
        paramMap.put("noncestr", payModel.nonceStr);
        paramMap.put("timestamp", payModel.timeStamp);
        paramMap.put("package", payModel.packageName);
        paramMap.put("sign", payModel.sign);
        // Besides the seven order fields, every request carries businessType "1".
        paramMap.put("businessType", "1");
        return paramMap;
    }

    private boolean checkSupport(String appId) {
        mWXPayApi.registerApp(appId);
        // Channel 173 checks HK payment support; all other channels use the general check.
        if (mChannel == 173) {
            return mWXPayApi.isSupportPayHK();
        } else {
            return mWXPayApi.isSupportPay();
        }
    }

    private void notifyActivityOnStart(int errCode) {
        // Hosts that don't implement IPayInter get no notification.
        if (mContext != null && mContext instanceof IPayInter) {
            ((IPayInter)mContext).onFinish(IPayInter.PAYMETHOD.WX, getPayResultByCode(errCode));
        }
    }

    private void notifyActivityOnStop() {
        if (mContext != null && mContext instanceof IPayInter) {
            ((IPayInter)mContext).onStartPay(IPayInter.PAYMETHOD.WX);
        }
    }

    private IPayInter.PAYRESULT getPayResultByCode(int code) {
        if (code == 0) {
            return IPayInter.PAYRESULT.SUCC;
        } else if (code == -2) {
            return IPayInter.PAYRESULT.CANCEL;
        } else if (code == -5) {
            return IPayInter.PAYRESULT.UNSUPPORT;
        } else {
            return IPayInter.PAYRESULT.FAIL;
        }
    }

    private void notifyResult(final int code, final String errInfo) {
        // With a null callback the result is dropped; otherwise it is delivered on the UI thread
        // with no extra info.
        if (mResultCallback != null) {
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    mResultCallback.onResult(code, errInfo, null);
                }
            });
        }
    }

    @Override
    protected void release() {
        super.release();
        mWXPayApi.removeCallback();
        mWXPayApi.unregisterApp();
    }
}
