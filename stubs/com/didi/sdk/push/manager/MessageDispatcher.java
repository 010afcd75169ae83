/* Stand-in for the push SDK's dispatcher: a clicked vendor message goes to its channel's listeners. */
package com.didi.sdk.push.manager;

import android.content.Context;

import java.nio.charset.StandardCharsets;

public final class MessageDispatcher {
    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    private MessageDispatcher() {
    }

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatchMessageClicked(Context context, String content, String channel) {
        if (content == null) {
            return;
        }
        DPushManager.getInstance().deliver(channel, new DPushBody(content.getBytes(StandardCharsets.UTF_8)));
    }
}
