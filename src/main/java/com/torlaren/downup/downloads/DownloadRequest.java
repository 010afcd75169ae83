/*
 * Transfer request for downloads that starts with destination code 1. setDestination switches it
 * to code 4, stores the hint and returns this for chaining.
 */
package com.torlaren.downup.downloads;

import android.content.Context;

import com.torlaren.downup.trans.TransRequest;

public class DownloadRequest extends TransRequest {

    public DownloadRequest(Context context, String url) {
        super(context, url, 0);
        mDestination = 1;
    }

    public TransRequest setDestination(String hint) {
        mDestination = 4;
        mHint = hint;
        return this;
    }
}
