package com.didi.didipay.web.hybird;

import com.didi.didipay.web.hybird.config.DidipayJSBridgeAdapter;
import com.didi.onehybrid.container.HybridableContainer;

/** The in-house pay SDK's web page container: its web view and the page bridge of that view. */
public interface DidipayHybirdContainer extends HybridableContainer {

    DidipayJSBridgeAdapter getJSAdapter();

    /**
     * Narrows the engine's web view type to the pay SDK's own web view.
     */
    @Override
    DidipayWebView getWebView();
}
