package com.didi.payment.hummer.manager;

import org.json.JSONObject;

/**
 * Receives what the JS page sends with notifyCaller.
 */
public interface NotifyCallback {
    /**
     * Gets the notifyCaller argument as a JSON object.
     */
    void onNotify(JSONObject json);
}
