package com.didi.hummerx.comp;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;

/**
 * Hummer "KopHttpClient": the gateway client of a page. The gateway's own client SDK is not in
 * the build, so its calls go out as plain HTTP like HttpClient's, with the same answers.
 */
public class HMXKopHttpClient {

    /**
     * Adds no fields to HttpClient's request and gives this JS class its own type.
     */
    public static class Request extends HMXHttpClient.Request {
    }

    private final HMXHttpClient mClient = new HMXHttpClient();

    /**
     * The context is unused for post and upload. Only download passes it on.
     */
    public void post(HummerContext context, Request req, JSCallback success, JSCallback fail) {
        mClient.post(req, success, fail);
    }

    public void upload(HummerContext context, Request req, JSCallback success, JSCallback fail) {
        mClient.upload(req, success, fail);
    }

    public void download(HummerContext context, Request req, JSCallback success, JSCallback fail) {
        mClient.download(context, req, success, fail);
    }
}
