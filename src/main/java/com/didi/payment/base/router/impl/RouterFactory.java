package com.didi.payment.base.router.impl;

/**
 * Picks the router for a url: web urls (http/https) go to the web router, every other url (a
 * native page scheme) to the activity router.
 */
public abstract class RouterFactory {

    public IPayRouter getPayRouter(String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            return getWebRouter();
        }
        return getActivityRouter();
    }

    protected abstract IPayRouter getWebRouter();

    protected abstract IPayRouter getActivityRouter();
}
