package com.didi.payment.base.net;

import java.util.Map;

/** A request as a Hummer page describes it: base URL and path joined as-is, headers, body. */
public class HttpRequest {

    public String baseURL;

    public String path;

    public Map<String, String> headers;

    public Map<String, Object> body;
}
