package com.didi.didipay.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/** The pay SDK's switches from Apollo: the web cashier per merchant / product line, the Hummer password page. */
public final class DidiPayApolloUtil {

    private static final String NEW_CASHIER = "didipay_new_cashier";
    private static final String HUMMER_PWD = "didipay_hummer_pwd";

    private DidiPayApolloUtil() {
    }

    /** Loads the switches once so that the first page reads them. */
    public static void initApollo() {
        Apollo.getToggle(NEW_CASHIER);
        Apollo.getToggle(HUMMER_PWD);
    }

    /** Whether the merchant's (and product line's) payments open the web cashier instead of the native one. */
    public static boolean getNewCashierApollo(String merchantId, String productLine) {
        IToggle toggle = Apollo.getToggle(NEW_CASHIER);
        // A missing or disabled switch, or no merchant id, keeps the native cashier.
        if (toggle == null || !toggle.allow() || TextUtils.isEmpty(merchantId)) {
            return false;
        }
        String merchants = toggle.getExperiment().getParam("merchant_ids", "");
        // Commas on both sides match whole ids only: "12" is not found in "123,45" but is found in
        // "12,45".
        if (!("," + merchants + ",").contains("," + merchantId + ",")) {
            return false;
        }
        String lines = toggle.getExperiment().getParam("product_lines", "");
        // An empty product_lines allows every line of a listed merchant; otherwise the line must
        // be listed, and a null line is refused.
        return TextUtils.isEmpty(lines) || (productLine != null && ("," + lines + ",").contains("," + productLine + ","));
    }

    public static boolean isHummerPwdToggleOn(Context context) {
        IToggle toggle = Apollo.getToggle(HUMMER_PWD);
        return toggle != null && toggle.allow();
    }
}
