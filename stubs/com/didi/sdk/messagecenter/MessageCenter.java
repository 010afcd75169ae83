/*
 * Stand-in for the push SDK's message center: no push channel connects here; it keeps the
 * subscribed handlers and the login state that the app reports. receive()/click() are the
 * channel's side: once push has started they hand a message to every subscribed handler.
 */
package com.didi.sdk.messagecenter;

import android.content.Context;

import com.didi.sdk.messagecenter.model.ExternalMessage;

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

    public static void startPush() {
        sStarted = sContext != null;
    }

    /** Disconnects the channel and drops the subscribed handlers. */
    public static void stopPush() {
        sStarted = false;
        HANDLERS.clear();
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
