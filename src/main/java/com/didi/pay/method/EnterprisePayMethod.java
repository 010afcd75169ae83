/*
 * Opens an enterprise payment page through a PayRouter and reports completion only when a local
 * broadcast with ACTION_ENTERPRISE arrives. One instance is kept in a static field. A receiver is
 * registered for a pending request and removes itself when its broadcast comes.
 */
package com.didi.pay.method;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.pay.router.PayRouterFactory;
import com.didi.payment.base.router.impl.IPayRouter;
import com.didi.payment.base.router.impl.RouteCallback;

import java.util.HashMap;
import java.util.Map;

public class EnterprisePayMethod extends PayMethod {

    /**
     * Created on the first getInstance call; later calls return this instance and ignore their
     * channel and context arguments.
     */
    private static EnterprisePayMethod sEnterprisePayMethod;
    /**
     * Non-null while a broadcast is awaited. A second unLimit in that window routes again but
     * keeps the first receiver, so only the first callback is answered.
     */
    private BroadcastReceiver receiver;
    public static final String ACTION_ENTERPRISE = "com.didi.pay.enterprise";

    public static EnterprisePayMethod getInstance(int channel, Context context) {
        if (sEnterprisePayMethod == null) {
            sEnterprisePayMethod = new EnterprisePayMethod(channel, context);
        }

        return sEnterprisePayMethod;
    }

    private EnterprisePayMethod(int channel, Context context) {
        super(channel, context);
    }

    @Override
    protected void unLimit(Map<String, Object> data, final ResultCallback callback) {
        // Without a URL nothing is routed and the callback is never invoked.
        if (data == null || !data.containsKey("URL")) {
            return;
        }

        String url = (String) data.get("URL");
        IPayRouter payRouter = new PayRouterFactory().getPayRouter(url);
        Map<String, Object> params = new HashMap<>();
        params.put("URL_TYPE", "ENTERPRISE");
        params.put("REQ_CODE", 7);
        params.put("INTENT_FLAG", Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The route result is ignored; completion comes only from the broadcast.
        payRouter.route(mContext, url, params, new RouteCallback() {
            @Override
            public void onResult(boolean success, Map<String, Object> data) {
            }
        });
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Unregistering before answering makes the receiver fire once. Clearing the
                    // field lets the next unLimit register a new receiver.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    if(callback != null){
                        callback.onResult(0, null, null);}
                    receiver = null;
                }
            };
            registerBroadcast();
        }
    }

    /**
     * Registers whatever the receiver field holds, so the field must be set before this call.
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ENTERPRISE);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);
    }

}
