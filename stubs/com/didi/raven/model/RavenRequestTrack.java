/*
 * Stand-in for the Raven monitoring SDK's request record (package com.didi.raven.model has no
 * first-commit source): one request's URL and parameters, tracked with its response.
 */
package com.didi.raven.model;

import com.didi.raven.RavenSdk;

import java.util.Map;

public class RavenRequestTrack {

    private final String url;
    private final Map<String, Object> params;
    private final long start = System.currentTimeMillis();

    public RavenRequestTrack(String url, Map<String, Object> params) {
        this.url = url;
        this.params = params;
    }

    public void track(String ravenId, String method, Object response) {
        RavenSdk.getInstance().trackRequest(ravenId, url, method, params, response, start, System.currentTimeMillis(), 0);
    }
}
