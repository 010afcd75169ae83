/*
 * Stand-in for the payment base library (package com.didi.payment.base.router.impl has no first-commit source): written from the app's callers.
 */
package com.didi.payment.base.router.impl;

import android.content.Context;

import java.util.Map;

/**
 * Opens the page behind a url (a web page or a native activity) and reports its result.
 */
public interface IPayRouter {

    void route(Context context, String url, Map<String, Object> extInfo, RouteCallback callback);

    void destroy();

    String getUrl();
}
