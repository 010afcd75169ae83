/*
 * Works with WeChat signing through the IWXAPI and context passed to the constructor.
 * checkWxSupport_NewSDK reads the installed WeChat version name from PackageManager and compares
 * it numerically against 6.2. sendWXSignRequest_NewSDK opens the sign URL from a SignResult in a
 * WeChat web view. The static helpers need no instance: they open the WeChat or Alipay no-password
 * agreement page in the in-app browser, or send a download URL to a browser.
 */
package com.didi.sdk.pay.sign.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.util.TextUtil;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

/**
 * WXSign
 */
@Deprecated
public class SignHelper {
    Context mContext;

    public final static int WEIXIN_NOT_SUPPORT = 0x00;//不支持微信签约
    public final static int WEIXIN_INSTALLED = 0x01;//微信已安装
    public final static int WEIXIN_NOT_INSTALLED = -0x01;//微信未安装
    /**
     * Returned when the installed version name sorts below 6.2.
     */
    public final static int WEIXIN_VENSION_TOO_LOW = -0x02;
    private static final String WEXIN_PROCCESS_NAME = "com.tencent.mm";

    public static String CAR_WXAGENT_AGREEMENT_URL
            = "https://web.example/webapp/pages/weixin-pay-agreement.html";

    public static String CAR_ALIPAYAGENT_AGREEMENT_URL
            = "https://static.example/static/tms/alipay-rule.html";

    IWXAPI mApi;//微信api

    public SignHelper(Context context, IWXAPI api) {
        mContext = context;
        mApi = api;
    }

    /**
     * 检查微信是否安装、版本是否支持签约
     */
    public int checkWxSupport_NewSDK() {
        if (!mApi.isWXAppInstalled()) {
            return WEIXIN_NOT_INSTALLED;
        } else {
            String info = getInstallAPKInfo(mContext, WEXIN_PROCCESS_NAME);
            // Numeric compare of the dot-separated parts, so "6.10" and "10.0" rank above "6.2".
            // A null or empty version name counts as installed.
            if (!TextUtil.isEmpty(info)
                    && compareVersion(info, "6.2") < 0) {
                return WEIXIN_VENSION_TOO_LOW;
            } else {
                return WEIXIN_INSTALLED;
            }
        }
    }

    /**
     * 按数字逐段比较版本名
     */
    private static int compareVersion(String v1, String v2) {
        // The dot is escaped because split takes a regex. Missing trailing parts count as 0, so
        // "6.2" equals "6.2.0". The first differing part decides: "6.1.9" against "6.2" gives 6 =
        // 6, then 1 - 2 < 0, so the result is -1.
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int diff = versionPart(a, i) - versionPart(b, i);
            if (diff != 0) {
                // Only the sign is returned, so callers can rely on -1, 0 or 1.
                return diff < 0 ? -1 : 1;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int index) {
        if (index >= parts.length) {
            return 0;
        }
        String s = parts[index].trim();
        int end = 0;
        // Reads only the leading digits, at most nine, so parseInt cannot overflow an int. For
        // example, "2beta" gives 2, "beta" gives 0, and "1234567890" gives 123456789.
        while (end < s.length() && end < 9 && s.charAt(end) >= '0' && s.charAt(end) <= '9') {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(s.substring(0, end));
    }

    /**
     * 获取包的版本名
     */
    private String getInstallAPKInfo(Context context, String info) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        // Any exception, such as the package not being found, leaves pi null, so null is returned.
        // The support check treats that as installed.
        try {
            pi = pm.getPackageInfo(info, PackageManager.GET_SERVICES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi == null ? null : pi.versionName;
    }

    /**
     * 微信签约请求
     */
    public void sendWXSignRequest_NewSDK(SignResult result) {
        // The app is registered before every request. The request then carries signUrl into the
        // WeChat web view.
        mApi.registerApp("YOUR_WECHAT_APP_ID");

        OpenWebview.Req request = new OpenWebview.Req();
        request.url = result.signUrl;
        mApi.sendReq(request);
    }


    /**
     * 跳转微信免密协议h5
     */
    public static void redirectToWxagentAgreement(Context mContext) {
        BrowserUtil.startWxAgentAgreementWebActivity(mContext, mContext.getResources()
                .getString(R.string.one_payment_car_pay_nopwd), CAR_WXAGENT_AGREEMENT_URL);
    }

    /**
     * 跳转支付宝免密协议h5
     */
    public static void redirectToAlipayAgentAgreement(Context mContext) {
        BrowserUtil.startAliAgentAgreementWebActivity(mContext, mContext.getResources()
                .getString(R.string.one_payment_str_alipay_free_pay), CAR_ALIPAYAGENT_AGREEMENT_URL);
    }

    /**
     * 引导到下载页（浏览器）
     */
    public static void jumpToDownLoad(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        // Lists the activities that can view the URL. If the stock browser activity is among them,
        // the intent is pinned to it; otherwise the system resolves the intent as usual.
        List<ResolveInfo> result=context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        if(result.size()>0) {
            for(int i=0; i<result.size(); i++) {
                ResolveInfo info = result.get(i);
                if("com.android.browser".equals(info.activityInfo.packageName) && "com.android.browser.BrowserActivity".equals(info.activityInfo.name)) {
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    break;
                }
            }
        }
        context.startActivity(intent);
    }
}
