/*
 * Interface pairing a URL getter with a callback that receives a URL and parameter map.
 */
package com.didi.sdk.netintegration.basecore;

import java.util.Map;

public interface INetIntegration {

    String interceptUrl();

    void updateNetOmg(String url, Map<String, Object> params);
}
