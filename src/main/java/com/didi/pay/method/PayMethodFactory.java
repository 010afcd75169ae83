/*
 * Turns a numeric channel code into the PayMethod subclass that runs the payment, binding or
 * authentication for that channel. Several codes share one class: for example, 127, 133, 171, 173
 * and 320 all give WXPayMethod, and the class keeps the channel so it can branch on it later. Each
 * call builds a new object, except channel 121, which is fetched through
 * EnterprisePayMethod.getInstance. Only the YunShanFu, DD, DCEP and Pos methods receive sceneMap.
 */
package com.didi.pay.method;

import android.content.Context;

import java.util.Map;

public class PayMethodFactory {

    /**
     * Never returns null, because every branch, including default, assigns payMethod. A code that
     * matches no case, such as 999, falls back to DefaultPayMethod, the same class used for 108,
     * 115, 118, 123 and 9100.
     */
    public static PayMethod getPayMethod(int channel, int channelSub, Context context, Map<String, Object> sceneMap) {
        PayMethod payMethod = null;
        switch (channel) {
            case 108:
            case 115:
            case 118:
            case 123:
            case 9100:
                payMethod = new DefaultPayMethod(channel, context);
                break;
            case 121:
                // The object comes from getInstance rather than a constructor, so whether each
                // call gets a new one depends on EnterprisePayMethod.
                payMethod = EnterprisePayMethod.getInstance(channel, context);
                break;
            case 209:
                payMethod = new YunShanFuPayMethod(channel, context, sceneMap);
                break;
            case 128:
            case 134:
            case 170:
            case 172:
            case 321:
                payMethod = new AliPayMethod(channel, context);
                break;
            case 2005:
                payMethod = new AliPayHZGPayMethod(channel, context);
                break;
            case 2006:
                payMethod = new AliPayPreAuthPayMethod(channel, context);
                break;
            case 166:
            case 169:
            case 185:
            case 186:
                payMethod = new DDPayMethod(channel, context, sceneMap);
                break;
            case 132:
            case 144:
                payMethod = new QQPayMethod(channel, context);
                break;
            case 127:
            case 133:
            case 171:
            case 173:
            case 320:
                payMethod = new WXPayMethod(channel, context);
                break;
            case 194:
            case 2004:
                payMethod = new WXZFFPayMethod(channel, context);
                break;
            case 126:
            case 180:
                payMethod = new ChangePayMethod(channel, context);
                break;
            case 150:
            case 192:
                payMethod = new VisaPayMethod(channel, context);
                break;
            case 152:
            case 183:
                payMethod = new PayPalPayMethod(channel, context);
                break;
            case 182:
                payMethod = new PayPayMethod(channel, context);
                break;
            case 302:
                payMethod = new DCEPPayMethod(channel, context, sceneMap);
                break;
            case 162:
                payMethod = new ZFTPayMethod(channel, context);
                break;
            case 309:
                payMethod = new PosPayMethod(channel, context, sceneMap);
                break;
            case 135:
            case 136:
                payMethod = new CMBPayMethod(channel, context);
                break;
            case 161:
                payMethod = new DDCreditPayMethod(channel, context);
                break;
            default:
                payMethod = new DefaultPayMethod(channel, context);
                break;
        }

        return payMethod;
    }
}
