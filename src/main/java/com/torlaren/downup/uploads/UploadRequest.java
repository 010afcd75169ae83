/*
 * Describes one upload: it passes 1 as TransRequest's third argument, queues files as FileWrapper
 * parts in mRequestUploadFs, and holds an optional listener that receives the response body as
 * text.
 */
package com.torlaren.downup.uploads;

import android.content.Context;

import com.torlaren.downup.trans.TransRequest;

public class UploadRequest extends TransRequest {
    protected ResultListener resultListener;

    public UploadRequest(Context context, String uri) {
        super(context, uri, 1);
    }

    public void addUploadFile(String key, String inFileName, String contentType, String outFileName) {
        // FileWrapper takes the content type before the input file name, unlike this method's
        // parameter order.
        mRequestUploadFs.add(new FileWrapper(key, contentType, inFileName, outFileName));
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public interface ResultListener {
        void onResult(String content);
    }
}
