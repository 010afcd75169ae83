/*
 * Static helpers for the feedback code: byte counts shown with two rounded decimals, short toasts
 * on the application context, and a domain whitelist check for WebView pages. validateUrl takes
 * the WebView's current URL and hands it to isWhiteUrl. isWhiteUrl rebuilds the list through
 * getConfigWhiteList on every call and accepts a URL whose lower-cased host equals an entry or
 * ends with "." plus that entry. Outcomes are logged through OLog.
 */
package com.didichuxing.afanty.common.utils;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.didichuxing.omega.sdk.feedback.util.SwarmUtil;

import java.math.BigDecimal;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class CommonUtil {
    /**
     * Replaced with a new list by each getConfigWhiteList call, so it holds no state between
     * checks.
     */
    private static List<String> configWhiteList;

    public static int getAPILevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 对double数据进行四舍五入，保留2位小数
     */
    public static String roundHalfUp(double value) {
        // Goes through the decimal string of value so rounding sees 2.675 as written, giving
        // "2.68" rather than the binary-float result.
        return new BigDecimal("" + value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();// 保留2位小数
    }

    /**
     * 将byte转换成人类可读的字节指标显示
     *
     * @param bytes 字节数
     */
    public static String bytes4Human(long bytes) {
        // Multiplying by 1.0 moves to double so the divisions below keep fractions; 1536 gives k =
        // 1.5 and M below 1, so the result is "1.50KB".
        double doubleValue = bytes * 1.0;
        double k = doubleValue / 1024;//k
        // Below 1024 the raw count is returned without decimals, e.g. 512 gives "512B"; negative
        // input also ends here.
        if (k < 1) {
            return bytes + "B";
        }
        double M = doubleValue / 1024 / 1024;//M
        if (M < 1) {
            return roundHalfUp(k) + "KB";
        }
        double G = doubleValue / 1024 / 1024 / 1024;//G
        if (G < 1) {
            return roundHalfUp(M) + "MB";
        }
        // GB is the largest unit, so 1024^4 bytes comes out as "1024.00GB".
        return roundHalfUp(G) + "GB";
    }

    /**
     * Takes its context from SwarmUtil, so no Activity is needed; as with any Toast, it must be
     * called on a thread that has a Looper.
     */
    public static void toast_send_error(String msg) {
        Toast.makeText(SwarmUtil.getApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 白名单拦截
     */
    public static boolean validateUrl(final WebView webView) {
        boolean isValid = false;
        if (null != webView) {
            // Checks the current URL, not the original one, so a redirect target is what gets
            // matched.
            String url = webView.getUrl();
            OLog.i("validateUrl:" + url);
            if (isWhiteUrl(url)) {
                isValid = true;
                OLog.i("validateUrl:true");
                return true;
            }
        }
        OLog.i("validateUrl:false");
        return isValid;
    }

    /**
     * Entries are bare domains that isWhiteUrl matches as suffixes, so each entry also admits its
     * subdomains.
     */
    private static List<String> getConfigWhiteList() {
        configWhiteList = new ArrayList<>();
        configWhiteList.add("chelun.com");
        configWhiteList.add("cmbchina.com");
        configWhiteList.add("common.ofo.so");
        configWhiteList.add("short-link.example");
        configWhiteList.add("food-service.example");
        configWhiteList.add("ride-app.example");
        configWhiteList.add("ride-lift.example");
        configWhiteList.add("ride-travel.example");
        configWhiteList.add("ride-mobility.example");
        configWhiteList.add("ride-openapi.example");
        configWhiteList.add("ride-pay.example");
        configWhiteList.add("ride-auto.example");
        configWhiteList.add("ride-business.example");
        configWhiteList.add("ride-static.example");
        configWhiteList.add("ride-taxi.example");
        configWhiteList.add("pubstatic.ride-car.example");
        configWhiteList.add("etcsd.com");
        configWhiteList.add("graph.qq.com");
        configWhiteList.add("ihap-sc.ride-tech.example");
        configWhiteList.add("quick-ride.example");
        configWhiteList.add("bike-ride.example");
        configWhiteList.add("bike-ride.example");
        configWhiteList.add("qa-common.ofo.so");
        configWhiteList.add("render-pre.alipay.com");
        configWhiteList.add("render.alipay.com");
        configWhiteList.add("rlab.net.cn");
        configWhiteList.add("s.ride-app.example");
        configWhiteList.add("tiyan.ride-tech.example");
        configWhiteList.add("ride-car.example");
        configWhiteList.add("walletranship.com");
        configWhiteList.add("ride-carservice.example");
        configWhiteList.add("ride-tech.example");
        configWhiteList.add("xiaomuji.info");
        configWhiteList.add("zhidabanche.com");
        configWhiteList.add("zhonganfengshang.com");
        configWhiteList.add("zmxy.com.cn");
        return configWhiteList;
    }

    /**
     * 白名单验证
     */
    public static boolean isWhiteUrl(String urlString) {
        List<String> urlForWebViewWhiteList = getConfigWhiteList();
        try {
            for (String whiteUrl : urlForWebViewWhiteList) {
                // The string is parsed inside the loop; a null or malformed value throws here, and
                // the catch below turns that into false.
                URI uri = new URI(urlString);

                if (null == uri.getScheme()) {
                    urlString = "http://" + urlString;
                    uri = new URI(urlString);
                }
                String domain = uri.getHost();
                // An empty host ends the check at once, without trying the remaining entries.
                if (TextUtils.isEmpty(domain)) {
                    return false;
                }
                whiteUrl = whiteUrl.toLowerCase();
                domain = domain.toLowerCase();
                // Requiring the dot means "m.ride-app.example" matches "ride-app.example" while
                // "xride-app.example" does not.
                if (domain.endsWith("." + whiteUrl) || domain.equals(whiteUrl)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

}
