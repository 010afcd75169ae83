/*
 * Bridges H5 pay requests to the Alipay SDK. payByAlipay reads orderStr and, if the Alipay app is
 * installed, hands it to sendAlipayRequest, which runs PayTask.pay on a new thread and posts the
 * parsed PayResult back to the UI thread. Otherwise it shows an error dialog and reports failure.
 * Results reach the page through the CallbackFunction, wrapped by wrapJSCallBack in an envelope
 * with errno, errmsg, result and fusion_packaged.
 */
package com.garmetro.charge.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.garmetro.charge.R;
import com.garmetro.charge.utils.PayUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付接口类，主要是跟h5交互
 */

public class AlipayService {

    private Logger logger = LoggerFactory.getLogger(AlipayService.class);


    public void payByAlipay(final Activity activity, JSONObject jsonObject, final CallbackFunction callbackFunction) {

        String orderStr;
        try {
            // A missing orderStr throws a JSONException, which is only logged, so the callback is
            // never invoked.
            orderStr = jsonObject.getString("orderStr");
            if (PayUtils.getInstance().checkAlipayAppInstalled(activity)) {
                sendAlipayRequest(activity, orderStr, callbackFunction);
            } else {
                showErrorDialog(activity, ResourcesHelper.getString(activity, R.string.xjcd_pay_uninstall_tips), activity.getString(R.string.dialog_confirm));
                JSONObject resultObject = new JSONObject();
                try {
                    // A pay_result of 1 marks failure, the same value callH5MethodBack uses for
                    // unrecognised statuses; the envelope errno is 1 here but 0 on the SDK path.
                    resultObject.put("pay_result", 1);
                    resultObject.put("pay_back", "");
                } catch (JSONException e) {
                    logger.error("err:" + e.getMessage());
                }
                JSONObject callBackResult = wrapJSCallBack(1, resultObject);

                if (callbackFunction != null) {
                    callbackFunction.onCallBack(callBackResult);
                }
            }

        } catch (JSONException e) {
            logger.error("err:" + e.getMessage());
        }
    }

    public void sendAlipayRequest(final Activity activity, final String orderStr,
                                  final CallbackFunction callbackFunction) {
        // Runs off the UI thread; a new thread is started for each payment.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(activity);
            String result = alipay.pay(orderStr, true);

            PayResult payResult = new PayResult(result);
            // The callback is delivered on the UI thread, after pay returns.
            UiThreadHandler.post(() -> callH5MethodBack(payResult, callbackFunction));

        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Maps resultStatus to pay_result: "9000" gives 0, "6001" gives 2, and anything else,
     * including null, gives 1; for example, "8000" becomes 1. The raw result, resultStatus and
     * memo are passed through as pay_back. A null result yields an empty result object, still with
     * errno 0.
     */
    private void callH5MethodBack(PayResult result, CallbackFunction callbackFunction) {

        JSONObject callBackResult = new JSONObject();
        try {
            if (result != null) {
                JSONObject obj = new JSONObject();
                obj.put("result", result.result);
                obj.put("resultStatus", result.resultStatus);
                obj.put("memo", result.memo);

                callBackResult.put("pay_back", obj);

                if (TextUtils.equals(result.resultStatus, "9000")) {//支付成功
                    callBackResult.put("pay_result", 0);
                } else if (TextUtils.equals(result.resultStatus, "6001")) {//用户点击了支付宝取消支付按钮
                    callBackResult.put("pay_result", 2);
                } else {
                    callBackResult.put("pay_result", 1);
                }
            }

            JSONObject callBack = wrapJSCallBack(0, callBackResult);
            if (callbackFunction != null)
                callbackFunction.onCallBack(callBack);
        } catch (JSONException e) {
            logger.error("onPayResponse err:" + e.getMessage());
        }
    }

    /**
     * errno is the bridge-level code, separate from pay_result; errmsg is always empty.
     */
    private JSONObject wrapJSCallBack(int errno, JSONObject jsonObject) {
        JSONObject callBackJs = new JSONObject();
        try {
            callBackJs.put("errno", errno);
            callBackJs.put("errmsg", "");
            callBackJs.put("result", jsonObject);
            callBackJs.put("fusion_packaged", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return callBackJs;
    }

    private void showErrorDialog(Context context, String msg, String btn) {

        DialogHelper dialogHelper = new DialogHelper(context);
        dialogHelper.setTitleContent(null, msg);
        // Falls back to the guide_i_know string when btn is empty; payByAlipay passes the confirm
        // string.
        dialogHelper.setSubmitBtnText(TextUtils.isEmpty(btn) ? ResourcesHelper.getString(context, R.string.guide_i_know) : btn);
        dialogHelper.setButtonType(CommonDialog.ButtonType.ONE);
        dialogHelper.show();
    }

}
