/*
 * Sends an UploadRequest as a multipart/form-data body over the connection that TransThread opens.
 * transferData writes each text parameter, then each file part, each preceded by the request's
 * boundary bytes, and then the trailer bytes. Only after that is the status checked and the body
 * handed to the request's listener. Progress is counted in mRequest.mCurrentBytes against
 * mTotalBytes, reported after every buffer, and the upload stops between buffers when
 * checkPausedOrCanceled throws.
 */
package com.torlaren.downup.uploads;

import android.content.Context;
import android.util.Pair;

import com.torlaren.downup.FLog;
import com.torlaren.downup.HttpRequest;
import com.torlaren.downup.HttpResp;
import com.torlaren.downup.StreamUtil;
import com.torlaren.downup.trans.SystemFacade;
import com.torlaren.downup.trans.TransRequest;
import com.torlaren.downup.trans.TransThread;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.List;

public class UploadThread extends TransThread {
    private static final int BUFFER_SIZE = 4096;

    public UploadThread(Context context, SystemFacade systemFacade, TransRequest request) {
        super(context, systemFacade, request);
    }

    @Override
    protected void addRequestHeaders(InnerState state, HttpRequest request) throws UnsupportedEncodingException {
        final TransRequest info = request.getTransInfo();
        // Keep-Alive is asked for only when at least one file is queued.
        if (info.mRequestUploadFs.size() < 1) {
            request.addHeader("Connection", "close");
        } else {
            request.addHeader("Connection", "Keep-Alive");
        }
        request.addHeader("ENCTYPE", "multipart/form-data");
        // This boundary must match the boundaryBytes and trailer written into the body, or the
        // server cannot split the parts.
        request.addHeader("Content-Type", "multipart/form-data; boundary=" + mRequest.boundary);
    }

    @Override
    protected void transferData(State state, InnerState innerState, HttpResp response) throws StopRequestException, IOException, RetryException {
        final OutputStream out = response.getOutputStream();
        setRequestParameters(out);
        uploadFiles(out, state, innerState);
        final byte[] trailer = mRequest.getTrailerBytes();
        out.write(trailer, 0, trailer.length);
        // The status is read only after the whole body, trailer included, has been written.
        handleStatus(response);
    }

    private void handleStatus(HttpResp response) throws IOException, StopRequestException {
        final int status = response.getStatusCode();
        // Only 200 and 206 count as success; any other code stops the request and carries that
        // code.
        if (status != HttpURLConnection.HTTP_PARTIAL && status != HttpURLConnection.HTTP_OK) {
            throw new StopRequestException(status, "http error " + status);
        }

        // Requires mRequest to be an UploadRequest; the body is read only when a listener is set.
        UploadRequest request = (UploadRequest) mRequest;
        if (request.resultListener != null) {
            String content = StreamUtil.read(response.getInputStream());
            request.resultListener.onResult(content);
        }
    }

    private void setRequestParameters(OutputStream out) throws IOException {
        final List<Pair<String, String>> params = mRequest.getParams();
        final byte[] b = mRequest.boundaryBytes;
        if (!params.isEmpty()) {
            for (Pair<String, String> para : params) {
                out.write(b, 0, b.length);
                byte[] bs = mRequest.getParamBytes(para.first, para.second);
                out.write(bs, 0, bs.length);
            }
        }

    }

    private void uploadFiles(OutputStream out, State state, InnerState innerState) throws IOException, StopRequestException {
        final List<FileWrapper> fs = mRequest.mRequestUploadFs;
        final byte[] b = mRequest.boundaryBytes;
        // Sums only the file lengths, leaving out boundaries and part headers, so files of 1000
        // and 3000 bytes give 4000.
        long totalBytes = getTotalBytes(fs);
        mRequest.mTotalBytes = totalBytes;
        mRequest.mTotalBytes = totalBytes;

        for (FileWrapper f : fs) {
            out.write(b, 0, b.length);
            byte[] bs = f.getMultipartHeader();
            out.write(bs, 0, bs.length);
            InputStream input = f.getStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            try {
                int read;
                // The loop ends when read returns 0 or -1; a 10000-byte file commonly arrives as
                // 4096, 4096 and 1808 bytes, with progress reported after each.
                while ((read = input.read(buffer, 0, BUFFER_SIZE)) > 0) {
                    out.write(buffer, 0, read);
                    mRequest.mCurrentBytes += read;
                    reportProgress(mRequest, innerState);
                    if (read > 0) {
                        state.mGotData = true;
                    }
                    FLog.v("TransManager", "upload " + mRequest.mCurrentBytes + " for " + mRequest.mUri);
                    // When this throws, the finally block still closes the file stream before the
                    // exception leaves.
                    checkPausedOrCanceled();
                }
            } finally {
                closeInputStream(input);
            }
        }
    }

    private long getTotalBytes(List<FileWrapper> fs) {
        long total = 0L;
        for (FileWrapper f : fs) {
            total += f.length();
        }
        return total;
    }

    /**
     * Errors from close are ignored so that they cannot replace an exception already leaving the
     * transfer.
     */
    private void closeInputStream(InputStream input) {
        if (input != null) {
            try {
                input.close();
            } catch (Exception e) {
            }
        }
    }
}
