/*
 * Creates DownloadEngine instances that forward each call to a DownloadFileManager. That manager
 * is built from the factory's Context and a GreenDownloadDao on the same Context. Each call to
 * create() builds a new engine, with its own manager and DAO, so engines from one factory share no
 * download state.
 */
package com.didichuxing.download.engine;

import android.content.Context;

import com.didichuxing.download.engine.load.DownloadFileManager;
import com.didichuxing.download.engine.load.DownloadRequest;
import com.didichuxing.download.greendao.GreenDownloadDao;

import java.io.File;

public class DownloadFactory implements DownloadEngineFactory {
    private Context context;

    public DownloadFactory(Context context) {
        this.context = context;
    }

    @Override
    public DownloadEngine create() {
        return new DefaultDownloadEngine(context);
    }

    /**
     * Non-static inner class, so each engine also keeps a reference to the factory that created
     * it.
     */
    private class DefaultDownloadEngine implements DownloadEngine {
        private DownloadFileManager mManager;

        DefaultDownloadEngine(Context context) {
            mManager = new DownloadFileManager.Builder().context(context)
                      .downloadDao(new GreenDownloadDao(context))
                      .builder();
        }

        @Override
        public void cancelAll() {
            mManager.cancelAll();
        }

        @Override
        public File getDownloadFile(String urlStr) {
            return mManager.getDownloadFile(urlStr);
        }

        @Override
        public void downloadFile(DownloadRequest request) {
            mManager.downloadFile(request);
        }

        @Override
        public void release() {
            mManager.release();
        }
    }
}
