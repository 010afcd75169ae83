/*
 * Reads one string parameter from the experiment of the Apollo toggle named by productId. The
 * caller's default is returned whenever the toggle is missing, not allowed, or has no experiment.
 */
package com.didi.payment.hummer.net;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

@Component(value = "UPApollo")
public class UPApollo {

    @JsMethod(value = "getValue")
    public static String getApolloValue(String productId, String key, String defaulVavule) {
        IToggle iToggle = Apollo.getToggle(productId);
        if (iToggle != null && iToggle.allow()) {
            IExperiment experiment = iToggle.getExperiment();
            if (experiment == null) {
                return defaulVavule;
            }
            // The default is also passed to getParam as its fallback value.
            return experiment.getParam(key, defaulVavule);
        } else {
            return defaulVavule;
        }
    }
}
