/*
 * Mutable holder for one request's base URL, path, headers, body and client tag.
 */
package com.valrelin.adapter.psnger;

import java.util.Map;

public class HttpRequest {

    public String baseURL;

    public String path;

    public Map<String, String> headers;

    public Map<String, Object> body;

    public String tag;

}
