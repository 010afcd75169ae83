/*
 * Fetches a request's resource and writes it to its destination file, resuming from the bytes
 * already there. addRequestHeaders runs before the request is sent and sets mCurrentBytes from the
 * file's length. transferData then checks the status, sets mTotalBytes and copies the body in 4 KB
 * chunks. After each chunk it reports progress and checks for a pause or cancel. A failed read or
 * a short body raises RetryException, and the next attempt's Range starts at the new file length.
 */
package com.torlaren.downup.downloads;

import android.content.Context;

import com.torlaren.downup.FLog;
import com.torlaren.downup.HttpRequest;
import com.torlaren.downup.HttpResp;
import com.torlaren.downup.trans.SystemFacade;
import com.torlaren.downup.trans.TransRequest;
import com.torlaren.downup.trans.TransThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Downloads into the request's destination file. Bytes already in the file are kept: the request
 * asks for the rest with a Range header, and a 206 answer is appended; a 200 answer starts the file
 * again. A connection that breaks mid-way is retried from where it stopped.
 */
public class DownloadThread extends TransThread {
    private static final int BUFFER_SIZE = 4096;

    public DownloadThread(Context context, SystemFacade systemFacade, TransRequest request) {
        super(context, systemFacade, request);
    }

    @Override
    protected void addRequestHeaders(InnerState state, HttpRequest request) {
        // The file's length is the resume point. An empty or missing file gives 0, so no Range is
        // sent and the whole body is fetched.
        long have = mRequest.getDestinationFile().length();
        mRequest.mCurrentBytes = have;
        if (have > 0) {
            request.addHeader("Range", "bytes=" + have + "-");
        }
    }

    @Override
    protected void transferData(State state, InnerState innerState, HttpResp response)
            throws StopRequestException, IOException, RetryException {
        final int status = response.getStatusCode();
        boolean append = status == HttpURLConnection.HTTP_PARTIAL;
        if (status != HttpURLConnection.HTTP_OK && !append) {
            throw new StopRequestException(status, "http error " + status);
        }
        // On a 200 the server sends the whole body, and FileOutputStream with append false
        // truncates the file, so the count starts again at 0.
        if (!append) {
            mRequest.mCurrentBytes = 0;
        }
        String length = response.getFirstHeader("Content-Length").second;
        // Total means bytes on disk plus bytes still to come. For example, 1000 bytes kept and a
        // 206 with Content-Length 500 gives 1500. With no Content-Length it is -1, which skips the
        // length check at the end.
        mRequest.mTotalBytes = length == null ? -1 : mRequest.mCurrentBytes + Long.parseLong(length);

        File file = mRequest.getDestinationFile();
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new StopRequestException(492, "cannot create " + parent);
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        try (InputStream in = response.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
            int read;
            while (true) {
                try {
                    // Only a failed read is retried. Bytes already written stay in the file, so
                    // the retry's Range resumes after them.
                    read = in.read(buffer);
                } catch (IOException e) {
                    throw new RetryException(e);
                }
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
                mRequest.mCurrentBytes += read;
                state.mGotData = true;
                reportProgress(mRequest, innerState);
                // Checked after each chunk, so a pause or cancel takes effect within one buffer of
                // data.
                checkPausedOrCanceled();
            }
        }
        // If the stream ends before the announced length, the download is retried. For example,
        // 1200 of 1500 resumes at byte 1200.
        if (mRequest.mTotalBytes >= 0 && mRequest.mCurrentBytes != mRequest.mTotalBytes) {
            throw new RetryException(new IOException("got " + mRequest.mCurrentBytes + " of " + mRequest.mTotalBytes));
        }
        FLog.v("TransManager", "downloaded " + mRequest.mCurrentBytes + " for " + mRequest.mUri);
    }
}
