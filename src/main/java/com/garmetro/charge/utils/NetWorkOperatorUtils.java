package com.garmetro.charge.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class NetWorkOperatorUtils {
    public static final String OPERATOR_CHINA_TELECOM = "china_telecom";
    public static final String OPERATOR_CHINA_UNICOM = "china_unicom";
    public static final String OPERATOR_CHINA_MOBILE = "china_mobile";

    /**
     * Defaults to china_mobile when there is no SIM, when the code is unrecognised, or on any
     * exception.
     */
    public static String getNetWorkOperatorName(Context context) {
        String operator = OPERATOR_CHINA_MOBILE;//这里可以默认一个值
        try {
            if(!hasSim(context)){
                return operator;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The carrier groups follow the inline labels. The check reads the network operator
            // code, while hasSim checks the SIM operator code.
            String simOperator = telephonyManager.getNetworkOperator();
            if ("46001".equalsIgnoreCase(simOperator) || "46006".equalsIgnoreCase(simOperator) || "46009".equalsIgnoreCase(simOperator)) {
                // 中国联通
                operator = OPERATOR_CHINA_UNICOM;
            } else if ("46000".equalsIgnoreCase(simOperator) || "46002".equalsIgnoreCase(simOperator) || "46004".equalsIgnoreCase(simOperator)
                    || "46007".equalsIgnoreCase(simOperator)) {
                // 中国移动
                operator =  OPERATOR_CHINA_MOBILE;
            } else if ("46003".equalsIgnoreCase(simOperator) || "46005".equalsIgnoreCase(simOperator) || "46011".equalsIgnoreCase(simOperator)) {
                // 中国电信
                operator =  OPERATOR_CHINA_TELECOM;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return operator;
    }

    private static boolean hasSim(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperator();
        // An empty SIM operator string is treated as no SIM.
        if(TextUtils.isEmpty(operator)){
            return false;
        }
        return true;
    }

}
