/*
 * Stand-in for the download/upload library's transfer classes (package com.torlaren.downup.trans has no first-commit source): written from the app's callers.
 */
package com.torlaren.downup.trans;

import android.content.Context;

import com.torlaren.downup.FLog;
import com.torlaren.downup.HttpRequest;
import com.torlaren.downup.HttpResp;
import com.torlaren.downup.HttpWrapper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Runs one TransRequest over HttpURLConnection: the subclass adds its headers and moves the data;
 * a RetryException (a broken connection) starts the request again, up to MAX_RETRIES times, and the
 * listener hears the result once at the end.
 */
public abstract class TransThread extends Thread {
    public static final int MAX_RETRIES = 5;
    public static final int STATUS_CANCELED = 490;
    private static final long PROGRESS_INTERVAL_MILLIS = 500;

    protected final Context mContext;
    protected final SystemFacade mSystemFacade;
    protected final TransRequest mRequest;

    public TransThread(Context context, SystemFacade systemFacade, TransRequest request) {
        super("TransThread");
        mContext = context;
        mSystemFacade = systemFacade;
        mRequest = request;
    }

    /** State of the whole transfer, across retries. */
    public static class State {
        public boolean mGotData;
        public int mRetries;
    }

    /** State of one attempt. */
    public static class InnerState {
        public long mLastReportTime;
    }

    /** Ends the transfer with a final status (an HTTP error or cancelling). */
    public static class StopRequestException extends Exception {
        public final int mFinalStatus;

        public StopRequestException(int finalStatus, String message) {
            super(message);
            mFinalStatus = finalStatus;
        }
    }

    /** The connection broke: the transfer is tried again. */
    public static class RetryException extends Exception {
        public RetryException(Throwable cause) {
            super(cause);
        }
    }

    protected abstract void addRequestHeaders(InnerState state, HttpRequest request) throws UnsupportedEncodingException;

    protected abstract void transferData(State state, InnerState innerState, HttpResp response)
            throws StopRequestException, IOException, RetryException;

    @Override
    public void run() {
        State state = new State();
        boolean success = false;
        while (true) {
            InnerState innerState = new InnerState();
            HttpRequest request = new HttpRequest(mRequest, mRequest.mUri);
            try {
                addRequestHeaders(innerState, request);
                transferData(state, innerState, new HttpWrapper().execute(request));
                success = true;
                break;
            } catch (RetryException e) {
                FLog.d("TransManager", "retry " + mRequest.mUri + ": " + e.getCause());
                if (++state.mRetries >= MAX_RETRIES) {
                    break;
                }
            } catch (StopRequestException | IOException e) {
                FLog.d("TransManager", "stop " + mRequest.mUri + ": " + e);
                break;
            } finally {
                request.abort();
            }
        }
        TransRequest.ProgressListener listener = mRequest.getProgressListener();
        if (listener != null) {
            listener.updateResult(success);
        }
    }

    protected void reportProgress(TransRequest request, InnerState state) {
        long now = mSystemFacade.currentTimeMillis();
        TransRequest.ProgressListener listener = request.getProgressListener();
        if (listener != null && (now - state.mLastReportTime >= PROGRESS_INTERVAL_MILLIS
                || request.mCurrentBytes == request.mTotalBytes)) {
            state.mLastReportTime = now;
            listener.updateProgress(request.mCurrentBytes, request.mTotalBytes);
        }
    }

    protected void checkPausedOrCanceled() throws StopRequestException {
        if (mRequest.isCanceled()) {
            throw new StopRequestException(STATUS_CANCELED, "canceled");
        }
    }
}
