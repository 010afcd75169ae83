/*
 * Opens the add-card page only after the sign config has been fetched. launch resolves a Context
 * from an Activity, Fragment or Context and copies the caller's fields into an
 * AddCardActivityParam. The config response fills the remaining fields, and then either a polling
 * query runs first or CreditCardAddActivity opens directly. The poll result decides between the
 * bind-success page, the add-card page and a toast.
 */
package com.didi.payment.creditcard.china.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.china.constant.Server;
import com.didi.payment.creditcard.china.model.AddCardActivityParam;
import com.didi.payment.creditcard.china.model.CreditCardModel;
import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.SignConfig;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * 跳转CreditCardAddActivity的入口，先请求签约配置再决定跳转页面
 */
public class CreditCardActivityRouter {

    public static void launch(final Object objContext, final int requestCode, final DidiAddCardData.Param param) {
        startPageBySignConfig(objContext, requestCode, param);
    }

    private static void startPageBySignConfig(final Object objContext, final int requestCode, final DidiAddCardData.Param param) {
        // Anything other than a Context or a Fragment, and also a Fragment with no context, yields
        // null, and nothing is launched.
        final Context context = getContext(objContext);
        if (context == null)
            return;
        if (param == null)
            return;

        // The common fields are copied before the request so that both the success and failure
        // callbacks open the page with them.
        final AddCardActivityParam activityParam = new AddCardActivityParam();
        activityParam.isNeedQueryResult = param.isNeedQueryResult;
        activityParam.bindType = param.bindType;
        //公共参数先赋值等下要是需要轮询就不用再赋值了
        activityParam.orderId = param.orderId;
        activityParam.productLine = param.productLine;
        activityParam.isSignAfterOrder = param.isSignAfterOrder;
        activityParam.domain = param.domain;
        //对接方传递的协议链接
        activityParam.protocolUrl = param.protocolUrl;

        String host = Server.getHost(context, param.domain);

        // This writes 150 back into the caller's param object, and that channelId selects which
        // config the request fetches.
        if (host.contains("global")) {
            //国际单独处理
            param.channelId = 150;
        }
        //每次外部传入的channelId，就是请求配置接口的一个依据
        CreditCardModel model = new CreditCardModel(context, host, param.channelId);
        RpcService.Callback<SignConfig> signConfigCallback = new RpcService.Callback<SignConfig>() {
            @Override
            public void onSuccess(SignConfig signConfig) {
                activityParam.apolloName = signConfig.validator_name;
                activityParam.noticeMsg = signConfig.notice_msg;
                activityParam.isSupportOcr = signConfig.ocr_flag == 1;//1 支持ocr识卡
                activityParam.isSupportOcrVerify = signConfig.ocr_verify_flag == 1;
                activityParam.safeMsg = signConfig.safe_tips;
                activityParam.vendorType = signConfig.vendor_type;//这个参数是为了用在轮询的时候直接判断请求哪一个channel
                activityParam.topTipsMsg = signConfig.top_tips_msg;

                // The flow branches only after the config arrives: a caller that needs the query
                // result gets a polling request first, and otherwise the add-card page opens
                // directly.
                if (param.isNeedQueryResult) {
                    startPageByQueryResult(objContext, context, requestCode, activityParam);
                } else {
                    startCreditCardActivity(objContext, requestCode, activityParam);
                }
            }

            // On failure the page still opens, carrying only the fields copied before the request
            // and none from the config.
            @Override
            public void onFailure(IOException e) {
                //配置接口访问失败 就直接访问了
                startCreditCardActivity(objContext, requestCode, activityParam);
            }
        };
        model.getSignConfig(signConfigCallback);
    }

    private static void startPageByQueryResult(final Object objContext, final Context context, final int requestCode, final AddCardActivityParam activityParam) {
        String host = Server.getHost(context, activityParam.domain);
        // Polling uses channel 150 unless the config's vendor type is "master", which switches it
        // to 192.
        int channelId = 150;
        if ("master".equals(activityParam.vendorType)) {
            channelId = 192;
        }
        CreditCardModel model = new CreditCardModel(context, host, channelId);

        RpcService.Callback<PollResult> pollResultCallback = new RpcService.Callback<PollResult>() {
            @Override
            public void onSuccess(PollResult result) {
                if (result != null) {
                    // Statuses 1 and 4 open the bind-success page, 0 and 2 open the add-card page,
                    // and any other status only shows the server's hintMsg as a toast.
                    switch (result.status) {
                        case 1:
                        case 4:
                            //跳转卡绑定成功页面
                            startCreditCardBindSuccessActivity(context);
                            break;
                        case 0:
                        case 2:
                            // Passes the original caller, so a Fragment caller gets the result
                            // in the Fragment.
                            startCreditCardActivity(objContext, requestCode, activityParam);
                            break;
                        default:
                            PayBaseToast.showInfo(context, result.hintMsg);
                            break;
                    }
                } else {
                    PayBaseToast.showInfo(context, R.string.one_payment_creditcard_network_fail);
                }
            }

            @Override
            public void onFailure(IOException e) {
                PayBaseToast.showInfo(context, R.string.one_payment_creditcard_network_fail);
            }
        };
        model.doPollingQuery(1, pollResultCallback);
    }

    private static void startCreditCardActivity(final Object objContext, final int requestCode, final AddCardActivityParam activityParam) {
        if (objContext == null) {
            return;
        }

        // Uses the caller's own startActivityForResult, so the result returns to the caller under
        // requestCode.
        Intent intent = new Intent();
        intent.putExtra("credit_card_param", activityParam);
        if (objContext instanceof Activity) {
            Activity activity = (Activity) objContext;
            intent.setClass(activity, CreditCardAddActivity.class);
            activity.startActivityForResult(intent, requestCode);
        } else if (objContext instanceof Fragment) {
            Fragment fragment = (Fragment) objContext;

            // A Fragment that is not attached has no context, so nothing is started.
            if (fragment.getContext() != null) {
                intent.setClass(fragment.getContext(), CreditCardAddActivity.class);
                fragment.startActivityForResult(intent, requestCode);
            }
        }
    }

    private static void startCreditCardBindSuccessActivity(final Context context) {
        if (context == null) {
            return;
        }

        // Started with plain startActivity, so no result comes back to the caller's requestCode.
        Intent intent = new Intent(context, CreditCardAddSuccessActivity.class);
        context.startActivity(intent);
    }

    private static Context getContext(final Object objContext) {
        if (objContext instanceof Context) {
            return (Context) objContext;
        } else if (objContext instanceof Fragment) {
            return (((Fragment) objContext).getContext());
        }

        return null;
    }
}
