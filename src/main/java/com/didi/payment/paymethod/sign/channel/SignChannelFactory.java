/*
 * Maps a pay channel id to its sign channel implementation, building each one with the given
 * context. Every id without its own case falls through to the WeChat implementation. Simple
 * channels all use one class, told apart by the channel id.
 */
package com.didi.payment.paymethod.sign.channel;

import android.content.Context;

import com.didi.payment.paymethod.sign.channel.impl.AliPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.CreditCardImpl;
import com.didi.payment.paymethod.sign.channel.impl.CreditPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.DCEPPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.DidiPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.QQPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.WXPayImpl;

/**
 * The sign channel of a pay channel id.
 */
public class SignChannelFactory {

    public static ISignChannel createSignChannel(Context context, int channelId) {
        switch (channelId) {
            case 134:
                return new AliPayImpl(context);
            case 144:
                return new QQPayImpl(context);
            case 150:
            // 150 and 192 both sign by binding a card; CreditCardImpl later takes the actual id
            // from the sign parameters.
            case 192:
                return new CreditCardImpl(context);
            case 161:
                return new CreditPayImpl(context);
            case 169:
                return new DidiPayImpl(context);
            case 426:
                return new DCEPPayImpl(context);
            default:
                // WeChat (127, 133) and the other server-signed channels
                return new WXPayImpl(context);
        }
    }

    public static ISimpleSignChannel createSimpleSignChannel(int channelId) {
        // The id is not checked here; it is passed on to the server requests that
        // SimpleSignChannel makes.
        return new SimpleSignChannel(channelId);
    }
}
