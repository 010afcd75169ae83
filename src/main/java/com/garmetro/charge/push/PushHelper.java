/*
 * Sets up the message center push pipeline and reacts to its external messages. init binds the SDK
 * to the app, installs the data generator and subscribes the handler before push is started. A
 * clicked message's link is opened at once, or held in linkUrl while coldStart is true and opened
 * only when checkJump later runs. Pass-through messages on Android O and later drive the charging
 * notification through NotificationHelp and ChargeService: they show it while charging and cancel
 * it in every other case.
 */
package com.garmetro.charge.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.didi.sdk.messagecenter.MessageCenter;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.push.PushLog;
import com.didi.thanos.cf.RouteUtil;
import com.weldavel.biz_core.utils.UIUtils;
import com.garmetro.charge.R;
import com.garmetro.charge.application.ChargeApplication;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.notification.ChargeService;
import com.garmetro.charge.notification.NotificationHelp;
import com.garmetro.charge.utils.OmegaUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHelper {

    /**
     * Starts true, so links from clicks are held rather than opened until setColdStart(false) is
     * called.
     */
    private static boolean coldStart = true;
    private static boolean needNotify = false;
    /**
     * Holds one pending link; a later click during cold start overwrites an earlier one, and an
     * empty value means nothing is pending.
     */
    private static String linkUrl = "";

    private PushHelper() {
    }

    public static final void init() {
        PushLog.setLevel(4);
        MessageCenter.init(UIUtils.getApp());
        MessageCenter.setDataGenerator(new MessageCenterDataGenerator());
        // The handler is subscribed before startPush so no message delivered once push starts can
        // miss it.
        addExternalPushListener();
        MessageCenter.startPush();
    }

    private static final void addExternalPushListener() {
        final Context context = ChargeApplication.getAppContext();
        MessageCenter.create(context).subscribe(ExternalMessage.class).handler(new ExternalMessage.Handler(R.mipmap.ic_launcher) {
            @Override
            protected void onMessageClick(ExternalMessage message) {
                super.onMessageClick(message);

                String content = message.body;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(content);
                    // This local shadows the static linkUrl; the static field is written only
                    // through checkAppState.
                    String linkUrl = "";

                    if (jsonObject.has("linkContent")) {
                        JSONObject linkObject = jsonObject.getJSONObject("linkContent");
                        linkUrl = linkObject.optString("url");
                    }
                    if (!TextUtils.isEmpty(linkUrl)) {
                        PushHelper.checkAppState(context, linkUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onNotifyMessageArrive(ExternalMessage message) {
            }

            @Override
            protected void onPassThroughMessageArrive(ExternalMessage message) {
                // Below API 26 silent charging messages are dropped, so no notification is shown
                // or cancelled there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return;
                }
                // 处理充电静默消息
                try {
                    JSONObject jsonContent = new JSONObject(message.body);
                    if (jsonContent.has("content")) {
                        String content = jsonContent.getString("content");
                        // The content field holds JSON encoded as a string, so it is parsed a
                        // second time.
                        JSONObject contentJson = new JSONObject(content);
                        // A missing soc defaults to 0, which passes the 0..100 range check; a
                        // missing chargeStatus defaults to 0, which falls to the cancel branch.
                        Double mRechargeSoc = contentJson.optDouble("soc", 0);
                        int mRechargeStatus = contentJson.optInt("chargeStatus",0);
                        String mChargeseq = contentJson.optString("chargeseq","chargeseq");
                        // All conditions must hold to show the notification: e.g. status 2 with
                        // soc 55 shows it, while soc 120 or status 3 cancels it.
                        if (NotificationHelp.getInstance().canShowNotification(mChargeseq) && LoginController.getInstance().isLoginNow() && mRechargeStatus == 2 && mRechargeSoc >= 0 && mRechargeSoc <= 100) {
                            // 充电中
                            NotificationHelp.getInstance().getNotificationDataBean().setChargeseq(mChargeseq);
                            NotificationHelp.getInstance().getNotificationDataBean().setSoc(mRechargeSoc.intValue());
                            NotificationHelp.getInstance().getNotificationDataBean().setChargeStatus(mRechargeStatus);
                            // The bean is updated before the service starts, so the service and
                            // notification read the new soc and status.
                            Intent i = new Intent(context, ChargeService.class);
                            try {
                                // startService can throw IllegalStateException when the app is in
                                // the background; catching it lets the notification step below
                                // still run.
                                context.startService(i);
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                            // Only the first charging message shows the notification; later ones
                            // just update the bean.
                            if (!NotificationHelp.getInstance().isShowing()) {
                                // 显示充电通知栏
                                NotificationHelp.getInstance().showNotification(context);
                            }
                        } else {
                            // Status 3 is logged before cancelling, but the event reports the
                            // chargeseq and status already stored in the bean, not the values in
                            // this message.
                            if(mRechargeStatus == 3) {
                                NotificationHelp.getInstance().setStopChargeseq(mChargeseq);
                                HashMap<String, Object> _paramMap = new HashMap<>();
                                _paramMap.put("chargeseq", NotificationHelp.getInstance().getNotificationDataBean().getChargeseq());
                                _paramMap.put("chargestatus", NotificationHelp.getInstance().getNotificationDataBean().getChargeStatus());
                                _paramMap.put("closesource","StopCharge");
                                OmegaUtils.trackEvent("charge_chc_chargeapp_status_notification_ex", _paramMap);
                            }
                            // 收到不弹框条件 取消弹窗
                            NotificationHelp.getInstance().cancelNotification(context);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON also cancels the notification, so a bad message never leaves
                    // a stale one showing.
                    e.printStackTrace();
                    NotificationHelp.getInstance().cancelNotification(context);
                }
            }
        });
    }

    /**
     * During cold start the link is only stored and the router is not called; otherwise any
     * routing exception is swallowed.
     */
    public static void checkAppState(Context context, String linkUrl) {
        if (coldStart) {
            PushHelper.linkUrl = linkUrl;
        } else {
            try {
                RouteUtil.jump(context, linkUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when no link is pending.
     */
    public static void checkJump(Context context) {
        if (!TextUtils.isEmpty(linkUrl)) {
            try {
                RouteUtil.jump(context, linkUrl);
                // Cleared only after a successful jump, so a link whose jump throws stays pending
                // and is tried again on the next call.
                linkUrl = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyLoginSuccess() {
        MessageCenter.notifyLoginSuccess(ChargeApplication.getAppContext());
    }

    /**
     * needNotify is only read and written through this getter and setter here; nothing in this
     * class acts on it.
     */
    public static boolean isNeedNotify() {
        return needNotify;
    }

    public static void setNeedNotify(boolean needNotify) {
        PushHelper.needNotify = needNotify;
    }

    public static void setColdStart(boolean coldStart) {
        PushHelper.coldStart = coldStart;
    }
}
