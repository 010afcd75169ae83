/*
 * Hooks the security module into the app: init exports WSGHybridModule to the hybrid engine under
 * the name "WSGHybridModule", then registers a push listener for app push message type 0x112. Each
 * accepted message's payload is decoded as UTF-8 and handed to SecurityManager.reportByCmd.
 * Responses that are null, are not a PushMsgResponse, or carry no message or payload are dropped
 * silently.
 */
package com.didi.security.wireless.adapter;

import android.content.Context;

import com.didi.onehybrid.FusionEngine;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushKey;
import com.didi.sdk.push.PushMsgResponse;
import com.didi.sdk.push.PushReceiveListener;
import com.didi.sdk.push.PushResponse;

/**
 * 这个类主要用来做接入工作
 */
class SecurityInitializer {

    /**
     * App push message type whose payloads are forwarded to reportByCmd; it builds the listener's
     * key in initPush.
     */
    private final static int PUSH_WSG_MSG = 0x112;

    static void init(Context context) {
        FusionEngine.export("WSGHybridModule", WSGHybridModule.class);
        initPush();
    }

    private static void initPush() {
        PushClient.getClient().registerMessageListener(PushKey.Creator.createAppPushMsgKey(PUSH_WSG_MSG),
                new PushReceiveListener() {

                    @Override
                    public void onReceive(PushResponse pushResponse) {
                        if (pushResponse == null || !(pushResponse instanceof PushMsgResponse)) {
                            return;
                        }

                        PushMsg response = ((PushMsgResponse) pushResponse).getPushMsg();
                        if (response == null || response.payload == null) {
                            return;
                        }

                        com.didi.security.wireless.SecurityManager.reportByCmd(response.payload.utf8());
                    }
                });
    }
}
