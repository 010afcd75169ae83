package com.didi.mait.sdk.http;

import java.util.List;

/** The upload service's answer: one download URL per requested key, in request order. */
public class S3Result {
    /**
     * Status code of the upload answer; msg holds the URLs.
     */
    public int code;
    public List<String> msg;
}
