/*
 * Stand-in for the in-house pay SDK's loading view under its pay-page name (package
 * com.didi.didipay.pay.view.loadingstate has no first-commit source): the same view as
 * com.valrelin.ui.loadingstate.DidipayLoadingStateView.
 */
package com.didi.didipay.pay.view.loadingstate;

import android.content.Context;
import android.util.AttributeSet;

public class DidipayLoadingStateView extends com.valrelin.ui.loadingstate.DidipayLoadingStateView {

    public DidipayLoadingStateView(Context context) {
        super(context);
    }

    public DidipayLoadingStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
