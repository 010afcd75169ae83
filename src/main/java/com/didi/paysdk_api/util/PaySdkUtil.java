/*
 * Checks whether the payment app or SDK behind a numeric pay-channel code is available on this
 * device. The channel constants are grouped so that related codes share one check from the
 * matching helper class. For example, the standard, no-password, HK and outsize Alipay codes all
 * go to one Alipay check. Any code without a case gives false.
 */
package com.didi.paysdk_api.util;

import com.didi.paysdk_api.AliPayUtil;
import com.didi.paysdk_api.DcepPayUtil;
import com.didi.paysdk_api.DiDiPayUtil;
import com.didi.paysdk_api.HebePayUtil;
import com.didi.paysdk_api.QqPayUtil;
import com.didi.paysdk_api.WxPayUtil;

public class PaySdkUtil {
    public static final int PAY_CHANNEL_QQ_WALLET = 132;
    public static final int PAY_CHANNEL_QQ_NO_PWD = 144;
    public static final int PAY_CHANNEL_ALIPAY = 128;
    public static final int PAY_CHANNEL_ALI_NO_PWD = 134;
    public static final int PAY_CHANNEL_WXPAY = 127;
    public static final int PAY_CHANNEL_WX_NO_PWD = 133;
    public static final int PAY_CHANNEL_DIDIPAY = 166;

    public static final int PAY_CHANNEL_ALI_HK = 172;
    public static final int PAY_CHANNEL_WX_HK = 173;
    public static final int PAY_CHANNEL_ALI_OUTSIZE = 170;
    public static final int PAY_CHANNEL_WX_OUTSIZE = 171;
    public static final int PAY_CHANNEL_QUICK_PAY = 186;
    public static final int PAY_CHANNEL_NEW_CHANGE = 185;
    public static final int PAY_CHANNEL_DCEP = 302;
    public static final int PAY_CHANNEL_JX_CARD=305;

    /**
     * Returns the helper's answer for a known channel. For example, 133 falls into the WeChat
     * group and returns WxPayUtil.isSupportWxpay(), while an unlisted code such as 0 returns
     * false.
     */
    public static boolean isSupport(int payChannel) {
        boolean isSupport = false;
        switch (payChannel) {
            case PAY_CHANNEL_ALIPAY:
            case PAY_CHANNEL_ALI_NO_PWD:
            case PAY_CHANNEL_ALI_HK:
            case PAY_CHANNEL_ALI_OUTSIZE:
                isSupport = AliPayUtil.isSupportAlipay();
                break;
            case PAY_CHANNEL_WXPAY:
            case PAY_CHANNEL_WX_NO_PWD:
            case PAY_CHANNEL_WX_HK:
            case PAY_CHANNEL_WX_OUTSIZE:
                isSupport = WxPayUtil.isSupportWxpay();
                break;
            case PAY_CHANNEL_QQ_WALLET:
            case PAY_CHANNEL_QQ_NO_PWD:
                isSupport = QqPayUtil.isSupportQqpay();
                break;
            case PAY_CHANNEL_DIDIPAY:
                isSupport = DiDiPayUtil.isSupportDidipay();
                break;
            // These two channels have no helper of their own and use the same DiDi Pay check as
            // PAY_CHANNEL_DIDIPAY.
            case PAY_CHANNEL_NEW_CHANGE:
            case PAY_CHANNEL_QUICK_PAY:
                isSupport = DiDiPayUtil.isSupportDidipay();
                break;
            case PAY_CHANNEL_DCEP:
                isSupport = DcepPayUtil.isSupportDceppay();
                break;
            case PAY_CHANNEL_JX_CARD:
                isSupport = HebePayUtil.isSupportHebepay();
                break;
            // Unknown channel codes leave isSupport at its initial false.
            default:
                break;
        }
        return isSupport;
    }
}
