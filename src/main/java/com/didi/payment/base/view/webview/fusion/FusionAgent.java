/*
 * Subclasses BusinessAgent, handing URL whitelist checks to OilBusinessAgent and always reporting
 * no user phone number.
 */
package com.didi.payment.base.view.webview.fusion;

import android.content.Context;

import com.didi.onehybrid.BusinessAgent;
import com.garmetro.charge.hybrid.OilBusinessAgent;

public class FusionAgent extends BusinessAgent {

    public FusionAgent(Context context) {
        super(context);
    }

    @Override
    public boolean isWhiteUrl(Context context, String url) {
        // Both arguments pass through unchanged, so the whitelist rule lives entirely in
        // OilBusinessAgent.
        return OilBusinessAgent.checkWhiteUrl(context, url);
    }

    @Override
    public String getUserPhone() {
        return null;
    }
}
