package com.didi.hawaii.navvoice.data.download;

import java.io.File;

/**
 * Fetches a remote package to a local file, one request at a time.
 */
public interface IDownLoader {

    /**
     *
     * @param fileUrl route
     * @param callback net callback
     */
    void download(String fileUrl, Callback callback);

    /**
     * is downloading tag
     */
    boolean isDownloading();

    /**
     * destroy
     */
    void destroy();

    /**
     * stop download
     */
    void cancel();

    /**
     * One of these is called per started download; a download that was never started calls
     * neither.
     */
    interface Callback {

        void onDownloadSuccess(File file);

        void onFailed(Exception e);
    }
}
