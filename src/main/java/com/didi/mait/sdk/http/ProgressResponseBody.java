/*
 * Wraps an OkHttp response body so that every read of its source reports cumulative progress to a
 * callback. Counting starts at the resume offset, and the total adds that offset to the body
 * length, so a resumed download reports progress against the whole file and not only the remaining
 * part.
 */
package com.didi.mait.sdk.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 包装下载响应的ResponseBody，用来监控下载进度
 */
class ProgressResponseBody extends ResponseBody {

    private ResponseBody mResponseBody;
    private long breakpointBytes;
    private ProgressCallback mCallback;

    /**
     * 构造方法
     *
     * @param mResponseBody   被包装的ResponseBody
     * @param breakpointBytes 断点续传时已下载的字节数
     * @param mCallback       进度回调
     */
    public ProgressResponseBody(ResponseBody mResponseBody, long breakpointBytes, ProgressCallback mCallback) {
        this.mResponseBody = mResponseBody;
        this.breakpointBytes = breakpointBytes;
        this.mCallback = mCallback;
    }

    @Override
    public MediaType contentType() {
        return mResponseBody.contentType();
    }

    @Override
    public long contentLength() {
        return mResponseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        return Okio.buffer(new ForwardingSource(mResponseBody.source()) {

            //当前读取字节数
            private long allBytesRead = breakpointBytes;
            //总字节长度，避免多次调用contentLength()方法
            private long totalLength = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // Computed on the first read and then cached; when both the length and the offset
                // are 0 it stays 0 and is computed again on every read.
                if (totalLength == 0) {
                    // An unknown length (-1) makes the first read throw, and HttpUtil's download
                    // loop reports that as onFailed.
                    if (contentLength() == -1) {
                        throw new RuntimeException("File is not exist");
                    }
                    // Example: resuming at 400 bytes with a 600-byte body gives a total of 1000.
                    totalLength = contentLength() + breakpointBytes;
                }

                long bytesRead = super.read(sink, byteCount);
                // End of stream (-1) adds nothing but still fires one last callback; in the
                // example, after 100 bytes are read the progress is 500 of 1000.
                allBytesRead += bytesRead != -1 ? bytesRead : 0;
                mCallback.onProgress(totalLength, allBytesRead);
                return bytesRead;
            }
        });
    }
}
