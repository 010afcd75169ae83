/*
 * Downloads an upgrade file through the download engine, verifies it and reports each stage to a
 * caller callback on the main thread. downloadFile stores the context and callback, builds a
 * request whose listener turns engine events into Handler messages, and starts the engine. On
 * completion the engine is released and patch() checks the file, posting exactly one patch result.
 * The main-thread handler keeps isDownloading up to date, forwards each message to the callback
 * and, on patch success, starts the system installer. The singleton's context and callback are
 * shared state, and each downloadFile call replaces them.
 */
package com.didichuxing.upgrade.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didichuxing.download.engine.DownloadEngine;
import com.didichuxing.download.engine.DownloadFactory;
import com.didichuxing.download.engine.load.DownloadFileListener;
import com.didichuxing.download.engine.load.DownloadRequest;
import com.didichuxing.download.engine.load.FileProvider;
import com.didichuxing.upgrade.bean.DownloadEntity;
import com.didichuxing.upgrade.util.FileUtils;
import com.didichuxing.upgrade.util.UpLogger;
import com.didichuxing.upgrade.util.Utils;

import java.io.File;

public class UpgradeDownloadManager {
    private static final String TAG = "UpgradeSDK_DownLoad";
    /**
     * Codes 1 to 4 belong to the download phase and change isDownloading; codes 5 to 7 belong to
     * the patch phase and leave it unchanged.
     */
    private static final int WHAT_DOWNLOAD_START = 1;
    private static final int WHAT_DOWNLOAD_PROGRESS = 2;
    private static final int WHAT_DOWNLOAD_SUCCESS = 3;
    private static final int WHAT_DOWNLOAD_FAILED = 4;
    private static final int WHAT_PATCH_START = 5;
    private static final int WHAT_PATCH_FAILED = 6;
    private static final int WHAT_PATCH_SUCCESS = 7;
    /**
     * Set by downloadFile; read later by patch() and by the handler when it starts installation.
     */
    private Context mContext;
    private IUpgradeCallback mCallback;
    /**
     * Written only inside the handler on the main thread: true from the start or progress messages
     * until a success or failure message is handled; onCancel posts nothing, so it does not clear
     * the flag.
     */
    private boolean isDownloading = false;
    private static UpgradeDownloadManager instance;

    private DownloadEngine downloadEngine;

    /**
     * Double-checked creation, so every caller gets the same instance and shares its callback and
     * state.
     */
    public static UpgradeDownloadManager getInstance() {
        if (instance == null) {
            synchronized (UpgradeDownloadManager.class) {
                if (instance == null) {
                    instance = new UpgradeDownloadManager();
                }
            }
        }
        return instance;
    }

    private UpgradeDownloadManager() {

    }

    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * Bound to the main looper, so callbacks and the flag update run on the UI thread, whatever
     * thread posts the messages.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DOWNLOAD_START:
                    isDownloading = true;
                    if (mCallback != null)
                        mCallback.onDownloadStart();
                    break;
                case WHAT_DOWNLOAD_PROGRESS:
                    isDownloading = true;
                    if (mCallback != null)
                        mCallback.onDownloadProgress(msg.arg1);
                    break;
                case WHAT_DOWNLOAD_SUCCESS:
                    isDownloading = false;
                    if (mCallback != null)
                        mCallback.onDownloadSuccess();
                    break;
                case WHAT_DOWNLOAD_FAILED:
                    isDownloading = false;
                    // arg1 carries the engine's error code and obj the exception message, which is
                    // "" when no exception was given.
                    if (mCallback != null)
                        mCallback.onDownloadFailed(msg.arg1, (String) msg.obj);
                    break;


                case WHAT_PATCH_START:
                    if (mCallback != null)
                        mCallback.onPatchStart();
                    break;
                case WHAT_PATCH_FAILED:
                    if (mCallback != null)
                        mCallback.onPatchFailed(msg.arg1);
                    break;
                case WHAT_PATCH_SUCCESS:
                    // Installation starts only when a callback is set, and only after
                    // onPatchSuccess has returned.
                    if (mCallback != null) {
                        File file = (File) msg.obj;
                        mCallback.onPatchSuccess(file);
                        FileUtils.installApk(mContext, file.getAbsolutePath());
                    }
                    break;
            }
        }
    };

    public void downloadFile(Context mContext, final DownloadEntity entity, IUpgradeCallback callback) {
        this.mContext = mContext;
        this.mCallback = callback;

        // A new engine is created on every call; release() only reaches the most recent one.
        downloadEngine = new DownloadFactory(mContext).create();
        // A one-element array lets the anonymous listener keep the highest progress already sent,
        // so only strictly rising values are posted: 10, 10, 9, 12 posts 10 and 12.
        final int[] lastPro = {0};
        DownloadRequest downloadRequest = new DownloadRequest.Builder()
                .listener(new DownloadFileListener() {
                    @Override
                    public void onProgress(int progress) {
                        if (progress <= lastPro[0]) {
                            return;
                        }
                        lastPro[0] = progress;
                        sendMessage(WHAT_DOWNLOAD_PROGRESS, progress, null);
                    }

                    @Override
                    public void onFail(Throwable ex, int errorCode) {
                        String message = "";
                        if (ex != null) {
                            message = ex.getMessage();
                        }
                        sendMessage(WHAT_DOWNLOAD_FAILED, errorCode, message);
                    }

                    @Override
                    public void onComplete(File file) {
                        // Success is queued before patch() runs on the listener's thread, so the
                        // handler always sees download success before patch start.
                        sendMessageWhat(WHAT_DOWNLOAD_SUCCESS);
                        downloadEngine.release();
                        patch(entity, file);
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .progressInterval(100)
                .url(entity.downloadUrl)
                .md5(entity.apkMD5)
                .builder();
        // Queued before the engine starts, so start reaches the handler ahead of any progress
        // message.
        sendMessageWhat(WHAT_DOWNLOAD_START);
        downloadEngine.downloadFile(downloadRequest);
    }

    /**
     * Does nothing before the first downloadFile call.
     */
    public void release() {
        if (downloadEngine != null) {
            downloadEngine.release();
        }
    }

    //拼接
    private void patch(DownloadEntity entity, File file) {
        // Each failed check posts WHAT_PATCH_FAILED with a DownloadFileListener code and returns,
        // so a call ends with either one failure or one success message.
        sendMessageWhat(WHAT_PATCH_START);
        // A full APK only needs to match apkMD5, and the downloaded file itself is handed on for
        // installation.
        if (entity.isApk) {
            if (FileUtils.checkMD5(entity.apkMD5, file)) {
                sendMessage(WHAT_PATCH_SUCCESS, 0, file);
            } else {
                sendMessage(WHAT_PATCH_FAILED, DownloadFileListener.MD5_CHECK_FAIL, null);
            }
            return;
        }

        // A patch file must match patchMD5; on mismatch the file is left on disk, unlike the
        // free-space failure below, which deletes it.
        if (!FileUtils.checkMD5(entity.patchMD5, file)) {
            UpLogger.e(TAG, "patch md5 = ");
            sendMessage(WHAT_PATCH_FAILED, DownloadFileListener.PATCH_MD5_CHECK_FAIL, null);
            return;
        }

        //check 磁盘空间大小
        if (!Utils.checkFreeSpace(entity.apkSize)) {
            sendMessage(WHAT_PATCH_FAILED, DownloadFileListener.NO_SPACE_FAIL, null);
            FileUtils.deleteFile(file);
            UpLogger.e(TAG, "文件空间不足");
            return;
        }

        //构建一个空的apk文件
        FileProvider fileProvider = FileProvider.getInstance();
        // FileUtils.createFile places it in the app's files directory and returns null when
        // mContext is null or creation throws.
        File apkFile = FileUtils.createFile(mContext, FileUtils.NEW_APK_NAME);
        if (apkFile == null) {
            UpLogger.e(TAG, "文件创建失败");
            sendMessage(WHAT_PATCH_FAILED, DownloadFileListener.PATCH_CREATE_FILE_FAIL, null);
            return;
        }
        FileUtils.deleteFile(apkFile);

        //md5
        if (!FileUtils.checkMD5(entity.apkMD5, apkFile)) {
            UpLogger.e(TAG, "apk 文件md5 校验失败");
            sendMessage(WHAT_PATCH_FAILED, DownloadFileListener.MD5_CHECK_FAIL, null);
            FileUtils.deleteFile(file);
            return;
        }

        //重新命名生成文件
        File fileSer = fileProvider.create("");
        // When the provider returns no file, the target of the rename is apkFile itself.
        if (fileSer == null) {
            fileSer = apkFile;
        }

        boolean b = apkFile.renameTo(fileSer);
        if (!b) {
            UpLogger.e(TAG, "apk 重新命名失败");
            sendMessage(WHAT_PATCH_FAILED, 4, null);
            return;
        }

        sendMessage(WHAT_PATCH_SUCCESS, 0, fileSer);
    }

    /**
     * Empty messages arrive with arg1 0 and obj null.
     */
    private void sendMessageWhat(int what) {
        handler.sendEmptyMessage(what);
    }

    /**
     * arg1 carries progress or an error code, and obj a message string or the resulting File, as
     * each case in the handler expects.
     */
    private void sendMessage(int what, int arg1, Object obj) {
        Message message = new Message();
        message.what = what;
        message.arg1 = arg1;
        message.obj = obj;
        handler.sendMessage(message);
    }
}
