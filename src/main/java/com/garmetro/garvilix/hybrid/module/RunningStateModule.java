/*
 * Lets a web page register one callback through the bridge method viewIsBackground, which the
 * native side later invokes with an appState value: 1 from onRunningInBackground and 0 from
 * onRunningInForeground.
 */
package com.garmetro.garvilix.hybrid.module;

import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.garmetro.garvilix.hybrid.framework.Export;

import java.util.Collections;

import org.json.JSONObject;

@Export("DidiBridgeAdapter")
public class RunningStateModule extends AbstractHybridModule {
    /**
     * Holds only the latest callback, so a new registration replaces the old one. Before any
     * registration, both notify methods do nothing.
     */
    private CallbackFunction mRunningStateListener;

    public RunningStateModule(HybridableContainer container) {
        super(container);
    }

    @JsInterface("viewIsBackground")
    public void setRunningStateChangeListener(JSONObject param, CallbackFunction callback) {
        mRunningStateListener = callback;
    }

    public void onRunningInBackground() {
        if (mRunningStateListener != null) {
            mRunningStateListener.onCallBack(new JSONObject(Collections.singletonMap("appState", 1)));
        }
    }

    public void onRunningInForeground() {
        if (mRunningStateListener != null) {
            mRunningStateListener.onCallBack(new JSONObject(Collections.singletonMap("appState", 0)));
        }
    }
}
