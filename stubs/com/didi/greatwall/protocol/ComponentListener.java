/*
 * Stand-in for the verification host's component listener: a component's end code and result.
 */
package com.didi.greatwall.protocol;

import org.json.JSONObject;

public interface ComponentListener {
    void onFinish(int code, JSONObject result);
}
