/*
 * Connects a web page's payment requests to the native DidipayTask payment flow and back.
 * open19Pay builds pay parameters from the page's JSON, tags them with the current page URL,
 * starts the payment and reports the outcome to the page as a string code. closeCashier passes a
 * code from the page to the payment listener captured at construction, then closes the activity.
 * Both JS methods use the same numbering: 0 success, 1 failure, 2 cancel.
 */
package com.didi.didipay.web.hybird;

import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DidiPayModule extends BaseHybridModule {

    private FusionWebView mWebView;

    /**
     * Read from the DidipayTask singleton once, in the constructor, so a listener set on the
     * singleton later is not seen by this module.
     */
    private DidipayTask.CallBack mDidipayCallBack;

    public DidiPayModule(HybridableContainer container) {
        super(container);
        mWebView = container.getWebView();
        mDidipayCallBack = DidipayTask.getInstance().getPayListener();
    }

    @JsInterface("open19Pay")
    public void open19Pay(JSONObject params, final CallbackFunction callBackFunction) {
        try {
            DDPSDKPayParams payParams = new DDPSDKPayParams();
            // getString throws JSONException for a missing key, so any absent required field lands
            // in the catch and the page receives "1". Only deviceNo is optional, through
            // optString.
            payParams.token = params.getString("token");
            payParams.merchant_id = params.getString("merchantId");
            payParams.prepay_id = params.getString("prepayId");
            payParams.out_trade_no = params.getString("outTradeNo");
            payParams.noncestr = params.getString("noncestr");
            payParams.timestamp = params.getString("timestamp");
            payParams.device_no = params.optString("deviceNo");
            payParams.sign = params.getString("sign");
            payParams.sign_type = params.getString("signType");
            payParams.extInfo = new HashMap<>();
            if(mWebView != null) {
                payParams.extInfo.put("sourceUrl", mWebView.getUrl());
            }
            // Page-supplied extInfo entries are added after sourceUrl, so a page key named
            // sourceUrl replaces the URL value.
            if (params.has("extInfo")) {
                Map<String, String> extInfo = DidipayTransUtil.getExtInfo(params.getJSONObject("extInfo"));
                payParams.extInfo.putAll(extInfo);
            }

            // Checked only after parsing: with no web view or context the method returns without
            // ever calling the page back.
            if(mWebView == null || mWebView.getContext() == null){
                return;
            }

            DidipayTask.getInstance().pay(mWebView.getContext(), payParams, new DidipayTask.CallBack() {
                @Override
                public void onSuccess() {
                    callBackFunction.onCallBack("0");
                }

                @Override
                public void onFailed() {
                    callBackFunction.onCallBack("1");
                }

                @Override
                public void onCancel() {
                    callBackFunction.onCallBack("2");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a NullPointerException from null params, is reported to the
            // page as a failure.
            callBackFunction.onCallBack("1");
        }

    }

    @JsInterface("closeCashier")
    public void closeCashier(JSONObject params, CallbackFunction callBackFunction) {
        if(params == null){
            return;
        }
        try {
            // optInt returns 0 when code is missing or not numeric, which is then treated as
            // success.
            int code = params.optInt("code");
            String msg = params.optString("msg");
            String extInfo = params.optString("extInfo");
            if(mDidipayCallBack != null) {
                // A code outside 0 to 2, such as 5, notifies no listener, but the activity is
                // still finished below.
                if (code == 0) {
                    mDidipayCallBack.onSuccess();
                } else if (code == 1) {
                    mDidipayCallBack.onFailed();
                } else if (code == 2) {
                    mDidipayCallBack.onCancel();
                }
            }
            if(mWebView != null && mWebView.getActivity() != null) {
                mWebView.getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
