/*
 * Downloads a voice package with AsyncNetUtils and saves the bytes as a file in rootDir. The
 * request handle is kept in tag: a non-null tag means a request is in flight, and it is cleared on
 * success, failure, cancel or destroy. isRunning starts true, and destroy turns it off for good.
 * After that, new downloads are skipped and late network results are dropped without a callback.
 */
package com.didi.hawaii.navvoice.data.download;

import com.didi.hawaii.navvoice.log.LogImpl;
import com.didi.hawaii.navvoice.utils.OmegaUtils;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.FileUtil;
import com.didi.hawaii.utils.IO;
import com.didi.hawaii.utils.MD5;

import java.io.File;

public class DataDownloader implements IDownLoader {

    private static final String TAG = "hw-voice";

    protected Object tag;
    protected final String rootDir;
    protected boolean isRunning;
    private String url;

    public DataDownloader(String rootDir) {
        LogImpl.i(TAG, "downloader path = " + rootDir);
        this.rootDir = rootDir;
        isRunning = true;
    }

    @Override
    public void download(String fileUrl, final Callback callback) {
        // A call while stopped or while a request is pending is ignored, and no callback is made.
        if (isRunning && !isDownloading()) {
            // Stored so that bytes2File can name the saved file after this URL.
            this.url = fileUrl;
            doGet(fileUrl, new CallbackInner() {
                @Override
                void onSuccessInner(File file) {
                    // Tag is cleared before the caller's callback, so isDownloading is already
                    // false and a new download can be started from inside it.
                    tag = null;
                    callback.onDownloadSuccess(file);
                }

                @Override
                void onFailedInner(int declaredReason, Exception e) {
                    tag = null;
                    callback.onFailed(e);
                }
            });
        }
    }

    private void doGet(String url, final CallbackInner callback) {
        LogImpl.i(TAG, "start downloader doGet url = " + url);
        if (isRunning) {
            OmegaUtils.trackStartDownload();
            tag = AsyncNetUtils.doGet(url, callback);
        } else {
            LogImpl.i(TAG, "downloader isRunning = false !");
        }
    }

    @Override
    public void destroy() {
        isRunning = false;
        tag = null;
    }

    @Override
    public void cancel() {
        if (tag == null) {
            return;
        }

        AsyncNetUtils.cancel(tag);
        tag = null;
    }

    @Override
    public boolean isDownloading() {
        return (tag != null);
    }

    private abstract class CallbackInner implements AsyncNetUtils.Callback {

        @Override
        public void onSuccess(byte[] result) {
            if (!isRunning) {
                LogImpl.i(TAG, "onSuccess downloader isRunning = false");
                return;
            }

            File file = bytes2File(result);
            if (file == null) {
                // Write errors are only logged in bytes2File; the caller gets this generic
                // exception with reason 0.
                onFailed(0, new Exception("zip file is null !"));
            } else {
                onSuccessInner(file);
            }
        }

        /**
         * get result and save it to a zip file
         *
         * @return the saved file, or null on failure
         */
        private File bytes2File(byte[] result) {
            File dir = new File(rootDir);
            // The download folder is emptied first, so it holds at most the latest package.
            FileUtil.deleteFiles(dir);

            // The file name is the MD5 of the URL, so repeated downloads of one URL reuse the same
            // name.
            File file = new File(FileUtil.getAbsolutePath(rootDir, MD5.toMD5(url)));
            try {
                if (result == null) {
                    throw new Exception("download result is null");
                }

                if (!dir.exists() && !dir.mkdirs()) {
                    throw new Exception("create zipFileDir failed");
                }

                int length = IO.writeToFile(result, file, false);
                // A zero-byte write counts as a failure, and any exception in this block makes the
                // method return null.
                if (length <= 0) {
                    throw new Exception("zip file's length = " + length);
                }

                LogImpl.i(TAG, "download " + file.getAbsolutePath() + ", length = " + length);
            } catch (Exception e) {
                LogImpl.e(TAG, "bytes2File(byte[] result) error = " + e.getMessage());
                return null;
            }
            return file;
        }

        @Override
        public void onFailed(int declaredReason, Exception e) {
            // After destroy, network failures are dropped just like successes.
            if (!isRunning) {
                LogImpl.i(TAG, "onFailed downloader isRunning = false");
                return;
            }
            onFailedInner(declaredReason, e);
        }

        abstract void onSuccessInner(File file);

        abstract void onFailedInner(int declaredReason, Exception e);
    }
}
