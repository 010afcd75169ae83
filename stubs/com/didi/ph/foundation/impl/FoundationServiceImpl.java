/* Stand-in for the foundation library's service (not in the tree): it keeps the application it is set up with. */
package com.didi.ph.foundation.impl;

import android.app.Application;

import com.didi.ph.foundation.service.FoundationService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(FoundationService.class)
public class FoundationServiceImpl implements FoundationService {
    private static Application sApp;

    @Override
    public void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }
}
