package com.didi.security.wireless.adapter;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;

/**
 * The security SDK's module for web pages, exported to Fusion as "WSGHybridModule"; the pages'
 * calls into it are not in this tree, so it offers none.
 */
public class WSGHybridModule extends BaseHybridModule {

    public WSGHybridModule(HybridableContainer container) {
        // Holds no state of its own beyond what the base class takes from the container.
        super(container);
    }
}
