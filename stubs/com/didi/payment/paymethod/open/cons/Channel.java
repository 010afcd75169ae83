/*
 * Stand-in for the pay-method SDK's channel constants: which channel ids are credit cards and which
 * the China pay-method pages handle (the channels their code names).
 */
package com.didi.payment.paymethod.open.cons;

public final class Channel {

    public static final int WECHAT = 133;
    public static final int ALIPAY = 134;
    public static final int CMB = 136;
    public static final int QQ = 144;
    public static final int CREDIT_CARD = 150;
    public static final int CASH = 153;
    public static final int CREDIT_PAY = 161;
    public static final int DIDI_PAY = 169;
    public static final int ZFT = 194;
    public static final int DCEP = 426;

    /** Every channel the China pay-method pages name (sign, unsign, bind and default handling). */
    private static final int[] CHINA_CHANNELS = {WECHAT, ALIPAY, CMB, QQ, CREDIT_CARD, CASH, CREDIT_PAY, 162, DIDI_PAY, 192, ZFT, 405, DCEP};

    private Channel() {
    }

    public static boolean isCreditCardChannel(int channelId) {
        return channelId == CREDIT_CARD;
    }

    public static boolean isChinaSupportChannel(int channelId) {
        for (int id : CHINA_CHANNELS) {
            if (id == channelId) {
                return true;
            }
        }
        return false;
    }
}
