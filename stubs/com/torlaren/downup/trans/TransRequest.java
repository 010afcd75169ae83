/*
 * Stand-in for the download/upload library's transfer classes (package com.torlaren.downup.trans has no first-commit source): written from the app's callers.
 */
package com.torlaren.downup.trans;

import android.content.Context;
import android.util.Pair;

import com.torlaren.downup.downloads.DownloadThread;
import com.torlaren.downup.uploads.FileWrapper;
import com.torlaren.downup.uploads.UploadThread;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One transfer: a download (type 0) of mUri into a file, or an upload (type 1) of form parameters
 * and files to mUri as multipart/form-data. {@link #send} runs it on its own thread and tells the
 * progress listener how it goes.
 */
public class TransRequest {
    /** Where a download goes: 1 the app's cache folder, 4 the file named by mHint. */
    public static final int DESTINATION_CACHE = 1;
    public static final int DESTINATION_FILE = 4;

    public final String mUri;
    public int mDestination;
    public String mHint;
    public volatile long mTotalBytes;
    public volatile long mCurrentBytes;
    public final List<FileWrapper> mRequestUploadFs = new ArrayList<>();
    public final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
    public final byte[] boundaryBytes = ("\r\n--" + boundary + "\r\n").getBytes(StandardCharsets.UTF_8);

    protected final Context mContext;
    private final int mType;
    private final List<Pair<String, String>> mParams = new ArrayList<>();
    private String mMethod = "POST";
    private ProgressListener mProgressListener;
    private volatile boolean mCanceled;
    private Thread mExecuteThread;

    public TransRequest(Context context, String uri, int type) {
        mContext = context;
        mUri = uri;
        mType = type;
    }

    public boolean isUpload() {
        return mType == 1;
    }

    public String getMethod() {
        return mMethod;
    }

    public void setMethod(String method) {
        mMethod = method;
    }

    public void addParam(String key, String value) {
        mParams.add(new Pair<>(key, value));
    }

    public List<Pair<String, String>> getParams() {
        return mParams;
    }

    public byte[] getParamBytes(String name, String value) {
        return ("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value)
                .getBytes(StandardCharsets.UTF_8);
    }

    public byte[] getTrailerBytes() {
        return ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
    }

    /** Exact size of the multipart body that UploadThread writes. */
    public long getBodyLength() {
        long length = 0;
        for (Pair<String, String> param : mParams) {
            length += boundaryBytes.length + getParamBytes(param.first, param.second).length;
        }
        for (FileWrapper f : mRequestUploadFs) {
            length += boundaryBytes.length + f.getMultipartHeader().length + f.length();
        }
        return length + getTrailerBytes().length;
    }

    /** The file a download is written to. */
    public File getDestinationFile() {
        if (mDestination == DESTINATION_FILE && mHint != null) {
            return new File(mHint);
        }
        String name = mUri.substring(mUri.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        return new File(mContext.getCacheDir(), query >= 0 ? name.substring(0, query) : name);
    }

    public void setProgressListener(ProgressListener listener) {
        mProgressListener = listener;
    }

    public ProgressListener getProgressListener() {
        return mProgressListener;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** Starts the transfer on its own thread. */
    public synchronized void send() {
        SystemFacade system = new SystemFacade();
        TransThread thread = isUpload() ? new UploadThread(mContext, system, this)
                : new DownloadThread(mContext, system, this);
        mExecuteThread = thread;
        thread.start();
    }

    public synchronized Thread getExecuteThread() {
        return mExecuteThread;
    }

    public interface ProgressListener {
        void updateProgress(long bytesTransferred, long totalSize);

        void updateResult(boolean success);

        void notifyTooLarge(long totalSize, AllowLargeFileListener allowLargeFileListener);
    }

    /** Answer to {@link ProgressListener#notifyTooLarge}: whether the large transfer may go on. */
    public interface AllowLargeFileListener {
        void allow(boolean allow);
    }
}
