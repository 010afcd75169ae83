/*
 * Fetches and unpacks the selected voice package. downloadAndDecompress gives the current
 * decompressor to the callback and starts the download. On success the callback unzips the file
 * into a directory named by fileName under the voice root, and getFileAbsolutePath returns that
 * directory's path. Archives land in the root's pkg folder, under the app's external hawaii
 * directory.
 */
package com.didi.hawaii.navvoice.data;

import android.content.Context;

import com.didi.hawaii.navvoice.NavVoiceWrapper;
import com.didi.hawaii.navvoice.data.decompress.IDecompressor;
import com.didi.hawaii.navvoice.data.decompress.VoiceDecompressor;
import com.didi.hawaii.navvoice.data.download.DataDownloader;
import com.didi.hawaii.navvoice.data.download.IDownLoader;
import com.didi.hawaii.navvoice.log.LogImpl;
import com.didi.hawaii.utils.FileUtil;

import java.io.File;

public class VoiceDataManager {

    private static final String TAG = "hw-voice";

    public static final String ROOT_DIR     = "voice";
    public static final String DOWNLOAD_DIR = "pkg";

    private VoiceData     voiceData;
    private IDownLoader   mDownLoader;
    private IDecompressor mDecompressor;

    public VoiceDataManager(VoiceData voiceData) {
        this.voiceData = voiceData;
        mDownLoader = new DataDownloader(getDefaultDownloadDir());
        // The factory returns a still-live decompressor for the same path, so managers for one
        // package share its busy flag.
        mDecompressor = VoiceDecompressor.Factory.create(
                FileUtil.getAbsolutePath(getDefaultRootDir(), voiceData.fileName));
    }

    public void downloadAndDecompress(VoiceCallback callback) {
        callback.setDecompressor(mDecompressor);
        mDownLoader.download(voiceData.fileUrl, callback);
    }

    public String getFileAbsolutePath() {
        return mDecompressor.getFileAbsolutePath();
    }

    public void cancel() {
        mDownLoader.cancel();
    }

    public void useVoice(VoiceData voiceData) {
        if (this.voiceData.equals(voiceData)) {
            return;
        }

        LogImpl.i(TAG, "use voice data = " + voiceData.toString());
        this.voiceData = voiceData;
        // The old package's download is cancelled first; otherwise the downloader would stay busy
        // and ignore the next download call.
        cancel();
        mDecompressor = VoiceDecompressor.Factory.create(
                FileUtil.getAbsolutePath(getDefaultRootDir(), voiceData.fileName));
    }

    public boolean packageExist() {
        File file = new File(FileUtil.getAbsolutePath(getDefaultRootDir(), voiceData.fileName));
        // True only once the unpacked directory exists and no unzip is running. Inside
        // onDecompressSuccess it is still false, because the flag clears only after that callback
        // returns.
        return file.exists() && !mDecompressor.isDecompressing();
    }

    public static String getDefaultRootDir() {
        Context context = NavVoiceWrapper.getInstance().getApplicationContext();
        File file = context.getExternalFilesDir("hawaii");

        if (file == null) {
            return "";
        }
        return FileUtil.getAbsolutePath(file.getAbsolutePath(), ROOT_DIR);
    }

    public static String getDefaultDownloadDir() {
        return FileUtil.getAbsolutePath(getDefaultRootDir(), DOWNLOAD_DIR);
    }

    /**
     * A single onFailed method serves both interfaces, so download and unzip failures reach the
     * same place.
     */
    public static abstract class VoiceCallback
            implements IDownLoader.Callback, IDecompressor.Callback {

        private IDecompressor mDecompressor;

        private void setDecompressor(IDecompressor decompressor) {
            this.mDecompressor = decompressor;
        }

        @Override
        public void onDownloadSuccess(File file) {
            if (mDecompressor != null) {
                mDecompressor.decompress(file.getAbsolutePath(), true, this);
            }
        }
    }
}
