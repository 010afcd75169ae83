/*
 * Decides whether charging can be started by SMS for the last scanned QR code and, if so, builds
 * the start message and opens the phone's SMS composer. initSmsConfig loads the gun range, the
 * wait time and the carrier-to-number map from remote experiment config. setScanResult stores a
 * new scan and clears the parsed codes. isSmsChargeOpen then parses the operator and gun codes out
 * of the scan before checking the config. smsStart and the popup tracking read those codes, so
 * they only work after a successful isSmsChargeOpen. All state is static and shared across
 * callers.
 */
package com.garmetro.charge.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.payment.base.utils.ApolloUtil;
import com.lxj.xpopup.XPopup;
import com.garmetro.charge.R;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.widget.SmsChargePopup;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class SmsStartHelper {

    private static String sScanResult;
    /**
     * Operator and gun codes are filled only by isValidateQrcode and are reset to empty by
     * setScanResult.
     */
    private static String sOperatorCode;
    private static String sGunCode;
    private static String sGunRangeConfig = "";
    /**
     * Maps a carrier name, as returned by NetWorkOperatorUtils, to the SMS service number for that
     * carrier.
     */
    private static HashMap<String, String> mSmsServicePhoneNumMap = new HashMap<>();

    /**
     * Zero, the value when the config is missing, makes isSmsChargeOpen return false.
     */
    private static int sSmSChargeWaitMills;

    private static final String OPEN_ALL = "all";

    /**
     * The most recently shown popup; it is kept so that a second one is not stacked and so that
     * hideSmsChargeEntry can dismiss it.
     */
    private static SmsChargePopup sSmsChargePopupView;

    /**
     * 初始化原有配置
     */
    public static void initSmsConfig() {
        try {
            // Either "all" or text that must contain the scanned gun code; an empty value turns
            // the feature off in isConfigOpen.
            String gunRangeStr = ApolloUtil.getApolloExperimentValue("sms_start_config", "gun_range", "");
            sGunRangeConfig = gunRangeStr;
            sSmSChargeWaitMills = ApolloUtil.getApolloExperimentValue("sms_start_config", "sms_charge_wait_mills", 0);
            String smsServiceMappingStr = ApolloUtil.getApolloExperimentValue("sms_start_config", "operator_phone_num", "");
            // Expected to be a JSON object of carrier name to number. Entries are merged into the
            // existing map, so calling this again overwrites matching keys and keeps the older
            // ones.
            if (!TextUtils.isEmpty(smsServiceMappingStr)) {
                JSONObject json = new JSONObject(smsServiceMappingStr);
                for (Iterator iterator = json.keys(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    String value = json.getString(key);
                    mSmsServicePhoneNumMap.put(key, value);
                }
            }
        } catch (Throwable t) {
            // Fields assigned before a failure, such as malformed JSON, keep their new values, and
            // the map may be only partly filled.
            t.printStackTrace();
        }
    }

    public static void SendSMS(Context context, String smsServiceNum, String content) {
        // Does nothing if any argument is missing, so an unknown carrier (empty number) or a
        // failed message build never opens the composer.
        if (context != null && !TextUtils.isEmpty(smsServiceNum) && !TextUtils.isEmpty(content)) {
            // ACTION_SENDTO with an smsto: URI opens an SMS app with the recipient filled in, and
            // sms_body pre-fills the text; the user still has to press send.
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + smsServiceNum));

            smsIntent.putExtra("sms_body", content);
            context.startActivity(smsIntent);
        }
    }

    /**
     * 设置扫码结果
     */
    public static void setScanResult(String scanResult) {
        // Clearing the codes forces isSmsChargeOpen to parse the new scan before smsStart can use
        // it.
        sScanResult = scanResult;
        sOperatorCode = "";
        sGunCode = "";
    }

    /**
     * 短信操作符开关是否打开
     */
    public static boolean isSmsChargeOpen() {
        try {
            // This check must run first, because it fills sGunCode, which isConfigOpen needs.
            if (!isValidateQrcode()) return false;

            if (!isConfigOpen()) return false;

            if (sSmSChargeWaitMills == 0) return false;

            if (mSmsServicePhoneNumMap == null || mSmsServicePhoneNumMap.size() == 0) return false;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return true;
    }

    /**
     * http://xxxxxxx.xxx/xxxxx.jsf/66220101.008.1
     * 桩码.操作商枪号.终端号
     */
    private static boolean isValidateQrcode() {
        if (!TextUtils.isEmpty(sScanResult)) {
            // Example: ".../xxxxx.jsf/66220101.008.1" gives the last segment "66220101.008.1",
            // which splits into three parts; the operator becomes "008" and the gun becomes "1".
            // The first part is not used.
            String[] words = sScanResult.split("/");
            // A scan made only of slashes, such as "/", splits into an empty array, and this guard
            // catches that case.
            if (words.length < 1) return false;
            String lastStr = words[words.length - 1];
            words = lastStr.split("\\.");
            if (words.length != 3) return false;
            sOperatorCode = words[1];
            sGunCode = words[2];
            return true;
        }
        return false;
    }

    /**
     * 判断开放的枪号是否开启
     */
    private static boolean isConfigOpen() {
        if (TextUtils.isEmpty(sGunRangeConfig)) {
            return false;
        }

        // The text "all", in any letter case, opens SMS charging for every gun.
        if (OPEN_ALL.equalsIgnoreCase(sGunRangeConfig)) {
            return true;
        }

        // This is a substring test on the raw config text. With config "101,102", the gun code
        // "10" matches as well as "101".
        if (!TextUtils.isEmpty(sGunCode) && sGunRangeConfig.contains(sGunCode)) {
            return true;
        }
        return false;
    }


    /**
     * 拼装短信，拉起短信列表
     */
    public static void smsStart(Context context) {
        // Empty codes mean no scan has been parsed since the last setScanResult, so nothing is
        // tracked or sent.
        if (!TextUtils.isEmpty(sGunCode) && !TextUtils.isEmpty(sOperatorCode)) {
            try {
                HashMap<String, Object> params = new HashMap<>();
                params.put("operator_code", sOperatorCode);
                params.put("gun_code", sGunCode);
                OmegaUtils.trackEvent("charge_chc_weaknetwork_msgchargebtn_ck", params);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // If building the message fails it returns "", and an unknown carrier gives an empty
            // number; in either case SendSMS quietly does nothing.
            String startChargeMsg = buildStartMessage(context);
            String operatorName = NetWorkOperatorUtils.getNetWorkOperatorName(context);
            String smsNum = getSmsServicePhone(operatorName);
            SendSMS(context, smsNum, startChargeMsg);
        }
    }

    private static String buildStartMessage(Context context) {
        String msg = "";
        try {
            // Resulting format is prefix + "[operator,gun,uid]", for example
            // "<prefix>[008,1,12345]". Any exception discards the partly built text.
            msg += context.getResources().getString(R.string.sms_start_prefix);
            msg += "[";
            msg += sOperatorCode;
            msg += ",";
            msg += sGunCode;
            msg += ",";
            msg += LoginController.getInstance().getUid();
            msg += "]";
        } catch (Throwable t) {
            t.printStackTrace();
            msg = "";
        }

        return msg;
    }

    public static String getSmsServicePhone(String carrier) {
        // Exact, case-sensitive key lookup; a carrier that is not configured gives "".
        if (mSmsServicePhoneNumMap != null && mSmsServicePhoneNumMap.containsKey(carrier)) {
            return mSmsServicePhoneNumMap.get(carrier);
        }
        return "";
    }

    /**
     * 显示弱网充电入口，弹框
     */
    public static void showSmsChargeEntry(Context context) {
        try {
            // Returns early while a popup from an earlier call is still visible.
            if (sSmsChargePopupView != null && sSmsChargePopupView.isShow()) return;
            try {
                HashMap<String, Object> params = new HashMap<>();
                params.put("operator_code", sOperatorCode);
                params.put("gun_code", sGunCode);
                OmegaUtils.trackEvent("charge_chc_weaknetwork_msgchargebtn_sw", params);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // A new popup instance is made on each show and replaces the stored reference.
            sSmsChargePopupView = new SmsChargePopup(context);
            new XPopup.Builder(context)
                    .hasStatusBar(true)
                    .isLightStatusBar(true)
                    .enableDrag(false)
                    .moveUpToKeyboard(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(sSmsChargePopupView)
                    .show();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void hideSmsChargeEntry() {
        if (sSmsChargePopupView != null && sSmsChargePopupView.isShow())
            sSmsChargePopupView.dismiss();
    }

    /**
     * The int setting is widened to long; it is 0 until initSmsConfig has read a value.
     */
    public static long getSmsChargeWaitMills() {
        return sSmSChargeWaitMills;
    }

}
