/*
 * Reads feature toggles from the Apollo SDK and reports whether each is allowed, and looks up a
 * per-pay-type terminal string in a JSON config toggle. Every method falls back to false or an
 * empty string when the toggle is missing, not allowed, or an exception is thrown, which is only
 * printed.
 */
package com.didi.universal.pay.sdk.util;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import org.json.JSONObject;

/**
 * 硬切灰度apollo开关
 *
 */
public class UniversalApolloUtils {
    /*是否使用通用支付*/
    public static boolean isUseGeneralpayHummer() {
        // Stays false unless the toggle exists and allows.
        boolean isUse = false;
        try {
            IToggle toggle = Apollo.getToggle("unipay_general_switch");
            if (toggle != null) {
                isUse = toggle.allow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUse;
    }

    /*是否使用预授权*/
    public static boolean isUsePrepayHummer() {
        boolean isUse = false;
        try {
            IToggle toggle = Apollo.getToggle("unipay_general_prepay_switch");
            if (toggle != null) {
                isUse = toggle.allow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUse;
    }

    /*是否信任所有证书*/
    public static boolean isSSLTrustAll() {
        boolean isUse = false;
        try {
            IToggle toggle = Apollo.getToggle("driver_net_security");
            if (toggle != null) {
                isUse = toggle.allow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUse;
    }
    /**
     * 获取tc_terminal
     *
     * @param payType 配置中的键
     * @return 对应的tc_terminal_android，取不到时为空串
     */
    public static String getTcTerminal(String payType) {
        // A null or empty key returns early without querying Apollo.
        if (TextUtils.isEmpty(payType)) {
            return "";
        }
        try {
            IToggle mToggle = Apollo.getToggle("cashier_common_config");
            if (mToggle != null && mToggle.allow()) {
                // A missing "configs" parameter falls back to an empty JSON object.
                String val = mToggle.getExperiment().getParam("configs", "{}");
                if (TextUtils.isEmpty(val)) {
                    return "";
                }
                // If payType has no entry, optJSONObject gives null and the call throws, which the
                // catch turns into an empty string. A missing tc_terminal_android field also
                // yields an empty string.
                return new JSONObject(val).optJSONObject(payType).optString("tc_terminal_android");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
