/*
 * Stand-in for the push SDK's message center: no push channel connects here; it keeps the
 * subscribed handlers and the login state that the app reports. receive()/click() are the
 * channel's side: once push has started they hand a message to every subscribed handler.
 * startPush also listens on the push long link (PushClient) for app pushes of type
 * EXTERNAL_PUSH_TYPE: each payload is a message body, handed on as a pass-through message when the
 * push's message type is PASS_THROUGH, else as a shown one.
 */
package com.didi.sdk.messagecenter;

import android.content.Context;

import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushKey;
import com.didi.sdk.push.PushMsgResponse;
import com.didi.sdk.push.PushReceiveListener;
import com.didi.sdk.push.PushResponse;

import java.util.ArrayList;
import java.util.List;

public final class MessageCenter {
    private static final List<ExternalMessage.Handler> HANDLERS = new ArrayList<>();
    private static Context sContext;
    private static boolean sStarted;
    private static boolean sLoggedIn;
    private static AbsMessageCenterDataGenerator sDataGenerator;

    private MessageCenter() {
    }

    public static void init(Context context) {
        sContext = context;
    }

    /** The host app's source of the user's identity (phone, uid, token) for the channel. */
    public static void setDataGenerator(AbsMessageCenterDataGenerator generator) {
        sDataGenerator = generator;
    }

    /** Key type of external messages on the push long link. */
    public static final int EXTERNAL_PUSH_TYPE = 0x0201;
    /** Message type of a pass-through external message (any other is shown). */
    public static final int PASS_THROUGH = 1;

    private static final PushKey LINK_KEY = PushKey.Creator.createAppPushMsgKey(EXTERNAL_PUSH_TYPE);
    private static final PushReceiveListener<PushResponse> LINK_LISTENER = response -> {
        if (!(response instanceof PushMsgResponse)) {
            return;
        }
        PushMsg msg = ((PushMsgResponse) response).getPushMsg();
        if (msg == null || msg.payload == null) {
            return;
        }
        receive(new ExternalMessage(msg.payload.utf8()), msg.type != null && msg.type == PASS_THROUGH);
    };

    public static void startPush() {
        sStarted = sContext != null;
        if (sStarted) {
            PushClient.getClient().unregisterMessageListener(LINK_KEY, LINK_LISTENER);
            PushClient.getClient().registerMessageListener(LINK_KEY, LINK_LISTENER);
        }
    }

    /** Disconnects the channel and drops the subscribed handlers. */
    public static void stopPush() {
        sStarted = false;
        HANDLERS.clear();
        PushClient.getClient().unregisterMessageListener(LINK_KEY, LINK_LISTENER);
    }

    public static boolean isStarted() {
        return sStarted;
    }

    public static void notifyLoginSuccess(Context context) {
        sLoggedIn = true;
    }

    /** A message arrived on the channel (pass-through: not shown, for the app to handle). */
    public static boolean receive(ExternalMessage message, boolean passThrough) {
        if (!sStarted) {
            return false;
        }
        for (ExternalMessage.Handler handler : new ArrayList<>(HANDLERS)) {
            handler.deliver(message, passThrough);
        }
        return true;
    }

    /** The user tapped a shown message. */
    public static boolean click(ExternalMessage message) {
        if (!sStarted) {
            return false;
        }
        for (ExternalMessage.Handler handler : new ArrayList<>(HANDLERS)) {
            handler.deliverClick(message);
        }
        return true;
    }

    public static Subscriber create(Context context) {
        return new Subscriber();
    }

    public static final class Subscriber {
        public Subscriber subscribe(Class<ExternalMessage> type) {
            return this;
        }

        public void handler(ExternalMessage.Handler handler) {
            HANDLERS.add(handler);
        }
    }
}
