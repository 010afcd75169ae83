/*
 * Stand-in for the payment base library (package com.didi.payment.base.net has no first-commit source): written from the app's callers.
 */
package com.didi.payment.base.net;

import java.util.Map;

/** A request as a Hummer page describes it: base URL and path joined as-is, headers, body. */
public class HttpRequest {

    public String baseURL;

    public String path;

    public Map<String, String> headers;

    public Map<String, Object> body;
}
