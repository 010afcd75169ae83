/*
 * Exposes three bridge actions to page scripts, all acting on the hosting container: finishing its
 * activity, stepping the web view back one history entry, and reporting through the callback
 * whether a back step is possible. Each action checks that the activity or web view exists before
 * using it.
 */
package com.garmetro.garvilix.hybrid.module;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;

import org.json.JSONObject;

public class AMCommonModule extends BaseHybridModule {
    public static final String EXPORTNAME = "AMCommonModule";

    public AMCommonModule(HybridableContainer container) {
        super(container);
    }

    @JsInterface({"close"})
    public void close(JSONObject param, CallbackFunction function) {
        // A container without an activity makes close a no-op; close never invokes the callback.
        if (mHybridContainer.getActivity() != null) {
            mHybridContainer.getActivity().finish();
        }
    }

    @JsInterface({"goBack"})
    public void goBack(JSONObject param, CallbackFunction function) {
        if (mHybridContainer.getWebView() != null) {
            mHybridContainer.getWebView().goBack();
        }
    }

    /**
     * The callback gets a boolean from the web view's history; when there is no web view, the
     * callback is never invoked.
     */
    @JsInterface({"canGoBack"})
    public void canGoBack(JSONObject param, CallbackFunction function) {
        if (mHybridContainer.getWebView() != null) {
            function.onCallBack(mHybridContainer.getWebView().canGoBack());
        }
    }
}
