/*
 * Stand-in for the payment base library (package com.didi.payment.base.router.impl has no first-commit source): written from the app's callers.
 */
package com.didi.payment.base.router.impl;

/**
 * Picks the router for a url: web urls (http/https) go to the web router, every other url (a
 * native page scheme) to the activity router. This base has neither (null); the cashier's
 * factory (PayRouterFactory) provides them.
 */
public class RouterFactory {

    public IPayRouter getPayRouter(String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            return getWebRouter();
        }
        return getActivityRouter();
    }

    protected IPayRouter getWebRouter() {
        return null;
    }

    protected IPayRouter getActivityRouter() {
        return null;
    }
}
