/*
 * Exposes a JavaScript-callable closeCashier method to a hybrid web container. Construction takes
 * the container's web view and initialises RavenUtils with its context. The JS call then finishes
 * the activity hosting that view.
 */
package com.didi.didipay.web.hybird;

import com.didi.didipay.pay.util.RavenUtils;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;

import org.json.JSONObject;

public class DidiPayJSModule extends BaseHybridModule {

    private FusionWebView mWebView;

    public DidiPayJSModule(HybridableContainer container) {
        super(container);
        mWebView = container.getWebView();
        // Without a web view, RavenUtils is not initialised here and closePage can never finish an
        // activity.
        if (mWebView != null) {
            RavenUtils.init(mWebView.getContext());
        }
    }

    @JsInterface("closeCashier")
    public void closePage(JSONObject params, CallbackFunction callBackFunction) {
        // A null argument from the page returns at once and never answers the JS callback.
        if(params == null){
            return;
        }
        try {
            int code = params.optInt("code");
            String msg = params.optString("msg");
            String extInfo = params.optString("extInfo");
            // Both checks skip finishing when the view is absent or not attached to an activity.
            if(mWebView != null && mWebView.getActivity() != null) {
                mWebView.getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
