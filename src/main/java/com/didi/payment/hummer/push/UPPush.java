/*
 * Lets a script subscribe to push messages on a topic. setTopic stores the topic, and startListen
 * wraps the script callback in a PushListener and registers it with the shared PayPushManager
 * under the current topic. stopListen unregisters that stored listener. The topic must be set
 * before startListen, since registration reads it at that moment.
 */
package com.didi.payment.hummer.push;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.payment.base.push.PayPushManager;
import com.didi.payment.base.push.PushListener;
import com.didi.payment.base.push.PushMessage;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.utils.ThreadUtil;
import com.google.gson.Gson;

/**
 * Hummer module -- Push
 */
@Component("UPPush")
public class UPPush {

    private static final String MODULE = "UPPush";
    private Context context;
    private PushListener callback;

    @JsProperty("topic")
    public String topic;

    public UPPush(Context context) {
        this.context = context;
    }

    @JsMethod("startListen")
    public void startListen(final JSCallback jsCallback) {
        PayLogUtils.i("HummerBase", MODULE, "startListen");

        // Each call replaces the stored listener, so stopListen only reaches the listener from the
        // latest startListen call.
        this.callback = new PushListener() {
            @Override
            public void onMessage(PushMessage message) {
                // Messages are turned into JSON on the thread where they arrive, and the script
                // callback is then run on the UI thread. A null message or a null callback is
                // dropped.
                if (jsCallback != null && message != null) {
                    Gson gson = new Gson();
                    final String result = gson.toJson(message);
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            jsCallback.call(result);
                        }
                    });
                }
            }
        };

        PayPushManager.getInstance().registerListener(context, topic, callback);
    }

    @JsMethod("stopListen")
    public void stopListen() {
        PayLogUtils.i("HummerBase", MODULE, "stopListen");
        PayPushManager.getInstance().unregisterListener(callback);
    }

    public void setTopic(String topic){
        this.topic = topic;
        PayLogUtils.i("HummerBase", MODULE, "setTopic: " + this.topic);
    }
}
