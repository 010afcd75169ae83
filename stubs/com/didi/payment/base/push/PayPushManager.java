/*
 * Stand-in for the payment base library (package com.didi.payment.base.push has no first-commit source): written from the app's callers.
 */
package com.didi.payment.base.push;

import android.content.Context;

import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Hands the pushes of a topic (long-connection channel) to the payment pages' listeners. */
public class PayPushManager {

    private static final PayPushManager INSTANCE = new PayPushManager();

    private final Map<PushListener, DPushLisenter> registered = new HashMap<>();

    public static PayPushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerListener(Context context, final String topic, final PushListener listener) {
        if (listener == null || registered.containsKey(listener)) {
            return;
        }
        DPushLisenter pushListener = new DPushLisenter() {
            @Override
            public DPushType pushType() {
                return DPushType.TENCENT_PUSH;
            }

            @Override
            public void pushBody(DPushBody body) {
                if (body == null || body.getData() == null) {
                    return;
                }
                PushMessage message = new PushMessage();
                message.topic = body.getTopic();
                message.data = new String(body.getData(), StandardCharsets.UTF_8);
                listener.onMessage(message);
            }

            @Override
            public String topic() {
                return topic;
            }
        };
        registered.put(listener, pushListener);
        DPushManager.getInstance().registerPush(pushListener);
    }

    public synchronized void unregisterListener(PushListener listener) {
        DPushLisenter pushListener = registered.remove(listener);
        if (pushListener != null) {
            DPushManager.getInstance().unregisterPush(pushListener);
        }
    }
}
