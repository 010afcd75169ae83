/*
 * Starts a payment through YunshanfuPayUtil and learns its outcome from a local broadcast rather
 * than from a direct callback. The constructor creates a PayReceiver and registers it for the
 * "HummerOneCarExternalActivity_ON_ACTIVITY_RESULT" action. doPay stores the ResultCallback and
 * launches the flow with the prepayid. When the broadcast arrives, the receiver unregisters itself
 * and turns the nested pay_result string into a result code posted on the UI thread. Only the
 * constructor registers the receiver and it is dropped after the first broadcast, so an instance
 * reports at most one broadcast result.
 */
package com.didi.pay.method;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.pay.util.UIThreadUtil;
import com.didi.paysdk_api.YunshanfuPayUtil;

import java.util.Map;

public class YunShanFuPayMethod extends PayMethod {
    private static final String MODULE = YunShanFuPayMethod.class.getSimpleName();
    private static final String MODE_DEV = "00"; 
    private static final String MODE_TEST = "01"; 
    private ResultCallback mResultCallback;
    
    public YunShanFuPayMethod(int channelId, Context context, Map<String, Object> i18nCasherParams) {
        super(channelId, context);
        // The field has no initializer, so on a new instance it is null and the receiver is
        // created and registered here.
        if (mYunshanfuPayReceiver == null) {
            mYunshanfuPayReceiver = new PayReceiver();
            registeBroadcast();
        }
    }
    
    /**
     * 处理支付
     */
    @Override
    protected void doPay(Map<String, Object> param, ResultCallback resultCallback) {
        if (param != null) {
            // With a null map nothing is stored or reported. mContext must be a FragmentActivity
            // for the cast to succeed.
            this.mResultCallback = resultCallback;
            String prepayid = (String) param.get("prepayid");
            YunshanfuPayUtil.startPay((FragmentActivity) mContext, null, null, prepayid, MODE_DEV);
        }
    }
    
    private PayReceiver mYunshanfuPayReceiver;
    class PayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters first, so that every exit path, including the early failure returns,
            // leaves no receiver registered.
            unregistBroadcast();
            
            if (intent == null || intent.getExtras() == null) {
                payFail(mResultCallback);
                return;
            }
            
            // The outcome sits two levels deep: the broadcast's "data" extra is itself an Intent
            // whose extras hold "pay_result". If either level is missing, a failure is reported.
            Intent data = (Intent) intent.getExtras().getParcelable("data");
            if (data == null || data.getExtras() == null) {
                payFail(mResultCallback);
                return;
            }
            String paySuccess = data.getExtras().getString("pay_result");
            // "cancel" (case-insensitive) is reported as cancelled (2); anything else other than
            // "success", including null, is reported as a failure.
            if ("success".equalsIgnoreCase(paySuccess)) {
                notifyResult(0, null, mResultCallback);
            } else if ("cancel".equalsIgnoreCase(paySuccess)) {
                notifyResult(2, null, mResultCallback);
            } else {
                payFail(mResultCallback);
            }
        }
        
    }
    
    /**
     * Reports code 1 with a fixed message string.
     */
    private void payFail(final ResultCallback resultCallback) {
        notifyResult(1, "\u4ed8\u6b3e\u5931\u8d25", resultCallback);
    }
    
    /**
     * Posts the call to the UI thread with the callback captured at call time; does nothing when
     * the callback is null.
     */
    private void notifyResult(final int result, final String msg, final ResultCallback resultCallback) {
        if (resultCallback != null) {
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    resultCallback.onResult(result, msg, null);
                }
            });
        }
    }
    
    @Override
    protected void release() {
        super.release();
        // Does nothing when the receiver already unregistered itself, because the field is null by
        // then.
        unregistBroadcast();
    }
    
    private void registeBroadcast() {
        // Without a context the receiver is created but never registered, so no result can arrive.
        if (mContext == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("HummerOneCarExternalActivity_ON_ACTIVITY_RESULT");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mYunshanfuPayReceiver, intentFilter);
    }
    
    private void unregistBroadcast() {
        if (mContext != null && mYunshanfuPayReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mYunshanfuPayReceiver);
            mYunshanfuPayReceiver = null;
        }
    }
}
