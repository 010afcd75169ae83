/* Stand-in for the Weex SDK (not on Maven Central): registers modules and components and lets module methods be called as a page would; no JS engine or renderer. */
package com.taobao.weex.common;

import java.util.Map;

public class WXRequest {
    public Map<String, String> paramMap;
    public String url;
    public String method;
    public String body;
    public int timeoutMs = 3000;
    public String instanceId;
}
