package com.didi.mait.sdk.http;

/** The config server's envelope around its data. */
public class HttpResult<T> {
    /**
     * Server status of the answer; errmsg explains it and data holds the payload.
     */
    public int errno;
    public String errmsg;
    public T data;
}
