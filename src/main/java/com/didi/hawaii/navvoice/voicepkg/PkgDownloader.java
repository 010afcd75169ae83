/*
 * Downloads a voice package archive over HTTP with resume support, unpacks it, checks every listed
 * file against its expected MD5 and moves verified files into place, reporting to a
 * PkgDownloadListener. startDownload runs an AsyncTask on a static thread pool shared by all
 * instances; its doInBackground streams the bytes and then calls unzipAndCheckMd5, which in turn
 * calls checkCommonFile. onPostExecute turns the result code into a listener call on the main
 * thread. Callers steer a running task through downloadStateSetting, which the background work
 * polls between stages, and downloadFailType carries the failure reason to onFailed. Download
 * progress is scaled to reach 95, and the later stages post 97, 98 and 99.
 */
package com.didi.hawaii.navvoice.voicepkg;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.didi.hawaii.navvoice.MainHandler;
import com.didi.hawaii.navvoice.data.decompress.IDecompressor;
import com.didi.hawaii.navvoice.data.decompress.VoiceDecompressor;
import com.didi.hawaii.navvoice.log.LogImpl;
import com.didi.hawaii.utils.FileUtil;
import com.didi.hawaii.utils.IO;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 语音包的下载
 */
class PkgDownloader {
    private static final String TAG = "vPkgLoader";

    /**
     * Ceiling for byte-based progress, so the unzip and verification stages still have room to
     * report 97 to 99 afterwards.
     */
    public static final int FakeProgressPercent = 95;

    private PkgRepresent voicePkg;
    /**
     * Failure reason handed to onFailed: -2 unknown length, -3 local file larger than the package,
     * -4 non-network IO error, -5 unzip failure, -6 rename failure, -7 MD5 mismatch. Reset to -1
     * at the start of each run.
     */
    public int downloadFailType = -1;
    
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILED = 1;
    public static final int RESULT_MANUAL_PAUSED = 2;
    public static final int RESULT_AUTO_PAUSED = 3;
    public static final int RESULT_CANCELED = 4;
    private PkgDownloadListener listener;

    public static final int SETTING_STATE_UNKNOWN = 0;
    public static final int SETTING_STATE_DOWNLOAD = 1;
    public static final int SETTING_STATE_CANCEL = 2;
    public static final int SETTING_STATE_PAUSE = 3;
    /**
     * Requested state set from outside; the background task reads it after the response arrives,
     * per chunk and after each unzip stage, and onPostExecute reads it to choose a callback.
     */
    private int downloadStateSetting = SETTING_STATE_UNKNOWN;

    /**
     * Blocks a second task from starting for this package while one is in flight; onPostExecute
     * clears it.
     */
    private boolean isRuning = false;
    /**
     * Highest progress passed to the listener by onProgressUpdate; it is kept across restarts of
     * the same instance.
     */
    private int lastProgress = 0;

    public int getDownloadStateSetting() {
        return downloadStateSetting;
    }

    public void setDownloadStateSetting(int downloadStateSetting) {
        this.downloadStateSetting = downloadStateSetting;
    }

    public PkgDownloader(PkgRepresent voicePkg, PkgDownloadListener listener) {
        this.voicePkg = voicePkg;
        this.listener = listener;
    }

    public void setListener(PkgDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing without a package or while a task runs. The shared pool allows 20 threads plus
     * 40 queued tasks.
     */
    public void startDownload() {
        if (null != voicePkg && !isRuning) {
            new PkgDownloadAsyncTask().executeOnExecutor(PkgDownloader.downloadThreadPoolExecutor, voicePkg.getPkgUrl());
            isRuning = true;
        }
    }


    private class PkgDownloadAsyncTask extends AsyncTask<String, Integer, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            // Cleared so a reason from an earlier run is not reported for this one.
            downloadFailType = -1;

            String url = params[0];
            FileUtil.createDir(voicePkg.getPackageHomeDir());
            File voicePackageFile = new File(voicePkg.getPackageDownloadFilePath());

            // 本地已下载数据长度
            long downloadLen = 0;
            // An existing partial file's length becomes the resume offset; a new empty file starts
            // at offset 0.
            if (voicePackageFile.exists()) {
                downloadLen = voicePackageFile.length();
            } else {
                try {
                    voicePackageFile.createNewFile();
                } catch (IOException e) {
                }
            }

            // 下载网络请求
            OkHttpClient client = new OkHttpClient();
            // Requests only the missing tail, e.g. 4000 bytes on disk gives "bytes=4000-".
            Request request = new Request.Builder()
                    .addHeader("RANGE", "bytes=" + downloadLen + "-") // 从已下载数据之后开始下载
                    .url(url)
                    .build();

            InputStream is = null;
            RandomAccessFile savedFile = null;
            try {
                Response response = client.newCall(request).execute();
                if (response != null) {
                    // Checked before the body is read, so a pause or cancel requested during the
                    // blocking request ends the task without transferring data.
                    if (SETTING_STATE_CANCEL == downloadStateSetting) {
                        response.body().close();
                        return RESULT_CANCELED;
                    } else if (SETTING_STATE_PAUSE == downloadStateSetting) {
                        response.body().close();
                        return RESULT_MANUAL_PAUSED;
                    }
                    // A 416 (range not satisfiable) is let through so that a file already fully on
                    // disk can reach the size check and go on to unzipping.
                    if (!response.isSuccessful() && response.code() != 416) {
                        response.body().close();
                        return RESULT_FAILED;
                    }
                    // With a 200 the body is the whole file, so the resume offset drops to 0 and
                    // the existing bytes are overwritten from the start.
                    if (response.code() == HttpURLConnection.HTTP_OK) { // 服务器忽略RANGE，返回完整文件
                        downloadLen = 0;
                    }
                    //-1Unknown, -2Unkown file length, -3file size change
                    long contentLength = response.body().contentLength();
                    // A negative length means the server gave no size, so progress and the
                    // completeness check cannot be computed.
                    if (contentLength < 0) { // -2
                    	downloadFailType = -2;
                        response.body().close();
                        return RESULT_FAILED;
                    }

                    // An unknown package size is reported as downloaded plus remaining bytes, e.g.
                    // 4000 + 6000 = 10000, posted to the main thread.
                    if (0 == voicePkg.getPkgSize()) {
                        final long pkgLen = contentLength + downloadLen;
                        MainHandler.post(new Runnable() { // call in MainThread
                            public void run() {
                                if (listener != null) {
                                    listener.onPackageSize(voicePkg.getPkgId(), pkgLen);
                                }
                            }
                        });
                    }
                    
                    // A size that differs from the stored one is only logged; the stored size is
                    // still used as the total below.
                    if(voicePkg.getPkgSize() > 0 && voicePkg.getPkgSize() != downloadLen + contentLength){
                    	LogImpl.i(TAG,"doInBackground pkgsize change");
                    }

                    // Total length for the completeness test: the stored size if known, else
                    // offset plus body length.
                    long pkgLen = voicePkg.getPkgSize();
                    if(pkgLen <= 0){
                    	pkgLen = downloadLen + contentLength;
                    }
                    // downloadLen包大小理论上不能大于network传回来的大小
                    if (downloadLen > pkgLen) {// -3
                    	downloadFailType = -3;
                        response.body().close();
                        LogImpl.i(TAG,"doInBackground downloadLen:"+ downloadLen +" contentLen:"+ contentLength +" pkgLen:" + pkgLen);
                        return RESULT_FAILED;
                    } else if (pkgLen == downloadLen) { // 已经下载完成
                    } else {
                        // Reached when bytes remain but the server answered 416, so there is
                        // nothing to append.
                        if (!response.isSuccessful()) {
                            response.body().close();
                            return RESULT_FAILED;
                        }
                        is = response.body().byteStream();
                        savedFile = new RandomAccessFile(voicePackageFile, "rw");
                        // Trims or extends the file to exactly the resume offset before seeking
                        // there, so new bytes follow the kept ones; after a 200 this truncates to
                        // empty.
                        savedFile.setLength(downloadLen);
                        savedFile.seek(downloadLen);
                        byte[] b = new byte[1024];
                        int len;
                        int total = 0;
                        while ((len = is.read(b)) != -1) {
                            // Polled for each 1024-byte chunk; an early return leaves closing the
                            // streams to the finally block, and for a cancel the partial file is
                            // deleted there.
                            if (SETTING_STATE_CANCEL == downloadStateSetting) {
                                return RESULT_CANCELED;
                            } else if (SETTING_STATE_PAUSE == downloadStateSetting) {
                                return RESULT_MANUAL_PAUSED;
                            }
                            total += len;
                            savedFile.write(b, 0, len);
                            // Long arithmetic because downloadLen is long, e.g. 95 * (1000 + 4000)
                            // / 10000 = 47.
                            int progress = (int) (FakeProgressPercent * (total + downloadLen) / pkgLen);
                            publishProgress(progress);
                        }
                    }
                    response.body().close();
                    // Runs for both a fresh download and a file already complete on disk.
                    return unzipAndCheckMd5(voicePkg.getPackageDownloadFilePath());
                }
            } catch (SocketTimeoutException e) {
                LogImpl.i(TAG, "doInBackground AUTO_PAUSED " + e.toString());
                return RESULT_AUTO_PAUSED;
            } catch (IOException e) {
                // Connection-level failures pause the download automatically so it can resume from
                // the saved offset; any other IO error is a hard failure with reason -4.
                if (isNetworkDisconnectException(e)) {
                    LogImpl.i(TAG, "doInBackground AUTO_PAUSED " + e.toString());
                    return RESULT_AUTO_PAUSED;
                } else {
                    downloadFailType = -4;
                    LogImpl.i(TAG, "doInBackground FAILED"+e.toString());
                    return RESULT_FAILED;
                }
            }finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (savedFile != null) {
                        savedFile.close();
                    }
                    // Runs after every exit path, so a cancel requested at any point removes the
                    // partial archive.
                    if(SETTING_STATE_CANCEL == downloadStateSetting){
                        voicePackageFile.delete();
                    }
                } catch (Exception e) {
                }
            }
            return RESULT_FAILED;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            // Values are passed on only when larger than the last one, so the listener never sees
            // progress go backwards.
            int newProgress = progress[0];
            if (newProgress > lastProgress) {
                lastProgress = newProgress;
                if (listener != null) {
                    listener.onProgress(voicePkg.getPkgId(), newProgress);
                }
            }
        }

        @Override
        protected void onPostExecute(Integer status) {
            super.onPostExecute(status);
            // Cleared before any branch, so the restart in the manual-pause branch can pass the
            // guard in startDownload.
            isRuning = false;
            // A cancel requested at any time overrides the result: the data is deleted and no
            // listener method is called.
            if(SETTING_STATE_CANCEL == downloadStateSetting){
                voicePkg.deleteDownloadData();
                return;
            }
            voicePkg.setUpdateTimeStamp(System.currentTimeMillis());
            switch (status) {
                case RESULT_SUCCESS:
                    if(SETTING_STATE_DOWNLOAD == downloadStateSetting && listener != null){
                    	int packageId = voicePkg.getPkgId();
                    	listener.onSuccess(packageId);
                    }
                    break;
                case RESULT_AUTO_PAUSED:
                	// An automatic pause is reported only if the caller still wanted a download;
                	// the setting is switched to pause so the state matches what the listener is
                	// told.
                	if(SETTING_STATE_DOWNLOAD == downloadStateSetting){
                        downloadStateSetting = SETTING_STATE_PAUSE;
                        if(listener != null){
                            listener.onPaused(voicePkg.getPkgId());
                        }
                    }
                    break;
                case RESULT_MANUAL_PAUSED:
                    // The task stopped for a pause, but the setting was switched back to download
                    // before it finished, so the download is started again from the saved offset.
                    if(SETTING_STATE_DOWNLOAD == downloadStateSetting){
                        MainHandler.post(new Runnable() {
							@Override
							public void run() {
			                	startDownload();
							}		
		                });
                    }
                    break;
                case RESULT_CANCELED:
                    voicePkg.deleteDownloadData();
                    break;
                case RESULT_FAILED:
                    // No failure is reported if the caller already changed the setting to pause.
                    if(SETTING_STATE_DOWNLOAD == downloadStateSetting){
                        if(listener != null){
                            listener.onFailed(voicePkg.getPkgId(), downloadFailType);
                        }
                    }
                    break;
                default:
            }
        }
    }

    /**
     * Returns true when the file exists and its hex MD5 digest string equals the expected value;
     * in every other case it logs the mismatch or the missing file and returns false.
     */
    private boolean checkFileMd5Correct(File destFile, String destFileMd5) {
        String fileMd5 = "";
        if (destFile.exists()) {
            InputStream destFileStream = null;
            try {
                destFileStream = new FileInputStream(destFile);
                fileMd5 = DigestUtils.md5Hex(destFileStream);
            } catch (IOException e) {
            } finally {
                IO.safeClose(destFileStream);
            }

            if (null != fileMd5 && fileMd5.equals(destFileMd5)) {
                return true;
            } else {
                LogImpl
                        .i(TAG, "checkFileMd5 file:" + destFile.getName()
                                + " md5_local:"
                                + ((null != fileMd5) ? fileMd5 : "") + " md5:"
                                + destFileMd5);
            }
        } else {
            LogImpl.i(TAG, "checkFileMd5 file not exist:" + destFile.getAbsolutePath());
        }

        return false;
    }

    /**
     * Handles files shared between packages, kept in the common directory. Missing ones are
     * verified in the unzip directory and renamed into place; failures set -6 or -7 and stop the
     * loop. Files already present never make the result false.
     */
    private boolean checkCommonFile(){
        boolean bRet = true;

        Map<String, String> mapCommonFile = voicePkg.getMapCommonFile2Md5();

        // No shared files to check counts as success.
        if (null != mapCommonFile && mapCommonFile.size() != 0) {
            if (!FileUtil.createDir(voicePkg.getPackageCommonDir())) {
                return false;
            }

            for (Map.Entry<String, String> entry : voicePkg.getMapCommonFile2Md5().entrySet()) {
                String commonDestFile = FileUtil
                        .getAbsolutePath(voicePkg.getPackageCommonDir(),
                                entry.getKey());
                File commImportantFile = new File(commonDestFile);
                if (!commImportantFile.exists()) {
                    LogImpl.i(TAG,
                            "process commomfile " + entry.getKey() + " "
                                    + voicePkg.getPkgId());
                    // Several downloaders can run at once on the pool and share the common
                    // directory, so the existence test is repeated under a class-wide lock to keep
                    // two of them from moving the same file.
                    synchronized ((PkgDownloader.class)) {
                        if (!commImportantFile.exists()) {
                            LogImpl.i(TAG,
                                    "process commomfile " + entry.getKey()
                                            + " " + voicePkg.getPkgId());
                            String commTempFile = FileUtil
                                    .getAbsolutePath(
                                            voicePkg.getPackageDownloadUnzipDir(),
                                            entry.getKey());
                            boolean bFileRet = this.checkFileMd5Correct(new File(commTempFile),entry.getValue());
                            if (bFileRet) {
                                // 重命名为正式文件名
                                boolean b = FileUtil.reName(commTempFile,
                                        commonDestFile);
                                if (!b) {
                                    LogImpl.i(TAG,
                                            "rename " + entry.getKey()
                                                    + " err!");
                                    downloadFailType = -6;
                                    bRet = false;
                                    break;
                                }
                            } else {
                                LogImpl
                                        .i(TAG, "check " + entry.getKey()
                                                + " md5 err!");
                                downloadFailType = -7;
                                bRet = false;
                                break;
                            }
                        }
                    }
                } else {
                    // a.文件已经存在，若文件的md5不同,并且temp文件中存在合法的文件，需要替换
                    String md5 = "";
                    InputStream inputStream = null;
                    LogImpl.i(TAG,
                            "check existed:" + entry.getKey());
                    try {
                        inputStream = new FileInputStream(commImportantFile);
                        md5 = DigestUtils.md5Hex(inputStream);
                    } catch (IOException e) {
                        LogImpl.i(TAG,
                                "check existed:" + entry.getKey() + e.toString());
                    } finally {
                        IO.safeClose(inputStream);
                    }
                    // An existing file whose digest differs from the expected one is replaced only
                    // when a verified copy came with this archive; that copy is renamed into the
                    // package home directory and the rename result does not affect the return
                    // value.
                    if (!TextUtils.isEmpty(md5) &&
                            !md5.equals(entry.getValue())) {
                        String commTempFile = FileUtil
                                .getAbsolutePath(
                                        voicePkg.getPackageDownloadUnzipDir(),
                                        entry.getKey());
                        boolean bFileRet = this.checkFileMd5Correct(
                                new File(commTempFile), entry.getValue());
                        if (bFileRet) {
                            // 重命名为正式文件名
                            FileUtil.reName(commTempFile,
                                    FileUtil.getAbsolutePath(voicePkg.getPackageHomeDir(), entry.getKey()));
                        }
                    }

                }
            }
        }
        return bRet;
    }

    /**
     * Unpacks the archive into a temporary directory, verifies and renames the package's own
     * files, then handles the shared files. Pause or cancel is checked after each stage so a long
     * unzip or verification can be interrupted.
     */
    private int unzipAndCheckMd5(String zipFilePath) {
        String unzipTarDir = voicePkg.getPackageDownloadUnzipDir();

        if (!FileUtil.createDir(unzipTarDir)) {
            return RESULT_FAILED;
        }

        // 1.unzip
        VoiceDecompressor tarDecompressor = VoiceDecompressor.Factory.create(unzipTarDir);
        boolean result = false;
        // The callback only logs; the decision uses the returned boolean.
        result = tarDecompressor.decompress(zipFilePath, false, new IDecompressor.Callback() {
            @Override
            public void onDecompressSuccess(String targetPath) {
                LogImpl.i(TAG, "onDecompressSuccess!");
            }

            @Override
            public void onFailed(Exception e) {
                LogImpl.i(TAG, "unzip onFailed=" + e.toString());
            }
        });
        LogImpl.i(TAG, "unzip result=" + result);

        // The early returns for pause or cancel leave the unzip directory in place; only the paths
        // that reach the end delete it.
        if (SETTING_STATE_CANCEL == downloadStateSetting) {
        	/*
        	 * 需要清除下载的ZIP文件
        	 */
            return RESULT_CANCELED;
        } else if (SETTING_STATE_PAUSE == downloadStateSetting) {
            return RESULT_MANUAL_PAUSED;
        }

        // A failed unzip removes whatever was partially extracted and fails with -5.
        if (!result) {
            FileUtil.delDir(unzipTarDir, true);
            LogImpl.i(TAG, "unzip err!");
            downloadFailType = -5;
            return RESULT_FAILED;
        }
        
        MainHandler.post(new Runnable() { // call in MainThread
            public void run() {
                if (listener != null) {
                    listener.onProgress(voicePkg.getPkgId(), 97);
                }
            }
        });
     
        // 2.check file md5,include package files and common files
        for (Map.Entry<String, String> entry : voicePkg.getMapOwnFile2Md5().entrySet()) {
            String tempFile = FileUtil.getAbsolutePath(unzipTarDir, entry.getKey());
            File file = new File(tempFile);

            LogImpl.i(TAG, "check file:" + entry.getKey());
            boolean bFileRet = this.checkFileMd5Correct(file, entry.getValue());
            if (bFileRet) {
                // 3.重命名为正式文件名
                boolean b = FileUtil.reName(tempFile,
                        FileUtil.getAbsolutePath(voicePkg.getPackageHomeDir(),
                                entry.getKey()));
                if (!b) {
                    LogImpl.i(TAG, "rename " + entry.getKey() + " err!");
                    result = false;
                    downloadFailType = -6;
                    break;
                }
            } else {
                LogImpl.i(TAG, "check " + entry.getKey() + " md5 err!");
                result = false;
                downloadFailType = -7;
                break;
            }
        }
        
        if (SETTING_STATE_CANCEL == downloadStateSetting) {
        	/*
        	 * 需要清除下载的ZIP文件
        	 */
            return RESULT_CANCELED;
        } else if (SETTING_STATE_PAUSE == downloadStateSetting) {
            return RESULT_MANUAL_PAUSED;
        }

        if(result){
        	MainHandler.post(new Runnable() { // call in MainThread
                public void run() {
                    if (listener != null) {
                        listener.onProgress(voicePkg.getPkgId(), 98);
                    }
                }
            });
            
        	// Shared files are handled only after all own files succeeded.
        	result = checkCommonFile();   
        	
        	if (SETTING_STATE_CANCEL == downloadStateSetting) {
        		/*
            	 * 需要清除下载的ZIP文件
            	 */
                return RESULT_CANCELED;
            } else if (SETTING_STATE_PAUSE == downloadStateSetting) {
                return RESULT_MANUAL_PAUSED;
            }
        	
        	if(result){
        		MainHandler.post(new Runnable() { // call in MainThread
                    public void run() {
                        if (listener != null) {
                            listener.onProgress(voicePkg.getPkgId(), 99);
                        }
                    }
                });
        	}
        }
        
        // Reached on both success and failure, so no unpacked temporary files remain.
        FileUtil.delDir(unzipTarDir, true);

        return result?RESULT_SUCCESS:RESULT_FAILED;
    }

    /**
     * 判断Exception是否来自于网络连接中断 <br/>
     */
    private boolean isNetworkDisconnectException(Exception e) {
        boolean bNetworkDisconnect = false;
        // ConnectException is itself a SocketException; SSL errors are grouped with them here, so
        // they also trigger an automatic pause instead of a failure.
        if (e instanceof ConnectException
                || e instanceof UnknownHostException
                || e instanceof SSLException
                || e instanceof SocketException) {
            bNetworkDisconnect = true;
        }

        return bNetworkDisconnect;
    }

    /**
     * Core threads are created up to 10 before tasks queue; the pool grows toward 20 only once the
     * 40-slot queue is full, and further submissions are then refused by the default handler.
     */
    private static final int corePoolSize = 10;
    private static final int maximumPoolSize = 20;
    private static final int keepAliveTime = 10;

    private static final BlockingQueue<Runnable> workQueue =
            new LinkedBlockingQueue<Runnable>(maximumPoolSize * 2);
    private static Executor downloadThreadPoolExecutor;
    static {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor
                (corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue);
        // Lets even core threads end after 10 idle seconds, so the pool holds no threads when
        // nothing is downloading.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        downloadThreadPoolExecutor = threadPoolExecutor;
    }
}
