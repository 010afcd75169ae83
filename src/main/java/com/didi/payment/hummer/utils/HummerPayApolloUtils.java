/*
 * Reads Apollo toggles to choose the cashier and to look up a terminal setting. isNewHummerPay
 * first checks the product line against a list in the travel switch experiment and returns false
 * on a miss. On a match it accepts when that toggle is allowed, and otherwise falls back to the
 * new_cashier experiment. getTcTerminal parses a JSON config keyed by terminal id.
 */
package com.didi.payment.hummer.utils;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import org.json.JSONObject;

/**
 * apollo工具类
 */
public class HummerPayApolloUtils {

    private static String LOG_MODULE = "HummerPayApolloUtils";
    private static String LOG_TAG = "HummerPay";

    public static boolean isNewHummerPay(int productLine){
       boolean in_abest = false;//是否命中abtest
       boolean in_productline = false;//是否命中业务线

        IToggle toggle = Apollo.getToggle("unipay_hummer_travel_switch");
        IExperiment exp = toggle.getExperiment();
        // An empty list counts as a match for every product line.
        String productLines = exp.getParam("productLines","");


        //未配置业务线时视为命中
        if (TextUtils.isEmpty(productLines) || containsProductLine(productLines, productLine)) {
            in_productline = true;
        }

        if(!in_productline){
           return in_productline; //未命中业务线，无效果。 则直接返回false
        }


        // The toggle's allow state is checked only after the product line has matched.
        in_abest = toggle.allow();

        //命中业务线，判断是否命中abtest
       if (in_abest){
           return true;
       }
       return isNewHummerByABtest();

    }


    private static boolean containsProductLine(String productLines, int productLine) {
        String target = String.valueOf(productLine);
        for (String item : productLines.split("[^0-9-]+")) {
            if (target.equals(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是新hummer万能收银台
     */
    public static boolean isNewHummerByABtest() {
        //构造新收银台开关
        IToggle toggle = Apollo.getToggle("new_cashier_ABtest");
        IExperiment exp = toggle.getExperiment();
        String new_cashier = exp.getParam("new_cashier", "");
        if (!TextUtils.isEmpty(new_cashier)) {
            // Only the exact value "t2" selects the new cashier; any other value, or an empty one,
            // gives false.
            if (new_cashier.equals("t2")) { //如果值等于t2就是true
                return true;
            } else { //如果没t2就是false
                return false;
            }
        }
        return false;
    }

    /**
     * 根据terminalId获取tc_terminal_android
     */
    public static String getTcTerminal(String terminalId) {
        String terminal = "";
        if (TextUtils.isEmpty(terminalId)) {
            return terminal;
        }
        String configs = "{}";
        try {
            IToggle common_config = Apollo.getToggle("cashier_common_config");
            // When the toggle is missing or off, the result stays an empty string.
            if (common_config != null && common_config.allow()) {
                IExperiment exp = common_config.getExperiment();
                configs = exp.getParam("configs", "{}");
                if (!TextUtils.isEmpty(configs)) {
                    JSONObject jsonObject = new JSONObject(configs);
                    // If terminalId has no entry, optJSONObject yields null and the exception that
                    // follows is caught, so the terminal stays empty.
                    terminal = jsonObject.optJSONObject(terminalId).optString("tc_terminal_android");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return terminal;
    }
}
