/*
 * Stand-in for the push SDK's message center: no push channel connects here; it keeps the
 * subscribed handlers and the login state that the app reports; no message arrives.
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

    private MessageCenter() {
    }

    public static void init(Context context) {
        sContext = context;
    }

    public static void startPush() {
        sStarted = sContext != null;
    }

    public static boolean isStarted() {
        return sStarted;
    }

    public static void notifyLoginSuccess(Context context) {
        sLoggedIn = true;
    }

    public static boolean isLoggedIn() {
        return sLoggedIn;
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
