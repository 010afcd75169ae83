/*
 * Launches an Alipay sign flow from a URL and reports the outcome through the inherited callback.
 * dopay reads the sign URL on a new background thread and registers aliSignBR with the local
 * broadcast manager. It then starts an activity for that URL. A later local broadcast with the
 * watched action unregisters the receiver and reports completion, while a failed launch becomes
 * error 0. checkPaySupport succeeds only when the Alipay package is installed.
 */
package com.didi.universal.pay.sdk.method.alipay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.payment.base.utils.PayLogUtils;
import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.HuazhigoParams;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.util.LogUtil;

public class AliPayHZGMethod<T extends PrepayInfo> extends PayMethod {

    private final String ALISIGNBR_ACTION = "com.garmetro.action.EXTERNAL_INTENT";  //支付宝签约通知

    private final String ALISIG_PACK_NAME = "com.eg.android.AlipayGphone";

    private final String PAY_STRING_ALIPAYS = "alipays://platformapi/startapp";

    public AliPayHZGMethod(Context context) {
        super(context);
    }

    @Override
    public void dopay(final PrepayInfo payParam) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                HuazhigoParams huazhigo_params = payParam.huazhigo_params;
                doAliSignTask(huazhigo_params.no_middle_sign_url);
            }
        };
        new Thread(task).start();
    }

    private void doAliSignTask(String payString) {
        // The receiver is registered before the activity starts, so a broadcast sent while the
        // launched screen is open is caught. The intent carries only a data URI, so the system
        // resolves it by its scheme. A null URL or no matching activity throws here and is
        // reported as error 0.
        try {
            IntentFilter filter = new IntentFilter(ALISIGNBR_ACTION);
            LocalBroadcastManager.getInstance(mContext).registerReceiver(aliSignBR, filter);

            Intent intent = new Intent();
            Uri uri = Uri.parse(payString);
            intent.setData(uri);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(0, "");
        }

    }


    private BroadcastReceiver aliSignBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(aliSignBR);
            notifyComplete();
        }
    };

    private void notifyComplete() {
        // Posted to the main looper so the callback runs on the UI thread even when called from
        // the worker thread or the receiver. With no callback set, the result is dropped.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onComplete();
                    LogUtil.fi("AliPayMethod", "AliPayMethod notifyComplete");
                }
            }
        });
    }

    private void notifyError(final int errCode, final String msg) {
        // Uses the same main-thread posting as notifyComplete; every failure in this class passes
        // errCode 0.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onError(errCode, msg);
                    LogUtil.fi("AliPayMethod", "errCode: " + errCode + ", msg: " + msg);
                }
            }
        });
    }

    private final String CODE_SUCCESS = "9000";
    private final String CODE_CANCEL = "6001";
    private final String CODE_PROCESSING = "8000";
    private final String CODE_UNKNOW = "6004";



    /**
     * 判断指定包名的应用是否已安装
     */
    private boolean checkApkInstall(String url) {
        // Returns false for an empty name. getApplicationInfo throws when the package is unknown,
        // which is caught and logged. The flag also matches packages uninstalled with their data
        // kept.
        boolean valid = false;

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        ApplicationInfo info;
        try {
            info = mContext.getPackageManager().getApplicationInfo(url, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (info != null) {
                valid = true;
            }
        } catch (Exception e) {
            PayLogUtils.w("PayMethod", "AliPayHZGMethod", ALISIG_PACK_NAME + " not install");
        }
        return valid;
    }

    @Override
    public <T> boolean checkDataValid(T data) {
        // A non-PrepayInfo argument throws ClassCastException rather than returning false.
        PrepayInfo prepayInfo = (PrepayInfo) data;
        if (prepayInfo == null || prepayInfo.huazhigo_params == null) {
            return false;
        }
        return true;
    }

    @Override
    public <T> boolean checkPaySupport(T payModel) {
        // Ignores payModel; the result depends only on whether the package is installed.
        return checkApkInstall(ALISIG_PACK_NAME);
    }

    @Override
    public int getRequestCodeForSign() {
        return 0;
    }

    @Override
    public int getChannelID() {
        return 2005;
    }
}
