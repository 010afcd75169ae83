/*
 * Unzips a downloaded archive into one fixed directory, synchronously on the calling thread, and
 * reports through the callback before decompress returns. A boolean flag rejects a second call
 * while one is running. The factory keeps at most one live instance per directory through weak
 * references, so callers share that flag.
 */
package com.didi.hawaii.navvoice.data.decompress;

import com.didi.hawaii.navvoice.log.LogImpl;
import com.didi.hawaii.utils.FileUtil;
import com.didi.hawaii.utils.ZipUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class VoiceDecompressor implements IDecompressor {

    private static final String TAG = "hw-voice";
    private final String mDecompressDir;
    private boolean isDecompressing;

    public VoiceDecompressor(String decompressDir) {
        LogImpl.i(TAG, "decompress path = " + decompressDir);
        this.mDecompressDir = decompressDir;
    }

    @Override
    public boolean decompress(String zipFilePath, boolean deleteWhenSuc,
                              Callback callback) {
        if(isDecompressing()) {
            callback.onFailed(new Exception("decompressing"));
            return false;
        }

        // Existing contents are wiped before the zip is checked, so a missing zip still leaves the
        // directory empty.
        isDecompressing = true;
        // delete files
        FileUtil.deleteFiles(new File(mDecompressDir));

        File file = new File(zipFilePath);
        if (!file.exists()) {
            callback.onFailed(new Exception("zip file doesn't exist !"));
            isDecompressing = false;
            return false;
        }

        boolean unzipped = ZipUtil.unzipFile(zipFilePath, mDecompressDir + File.separator);
        if(unzipped) {
            callback.onDecompressSuccess(mDecompressDir);
        } else {
            // A partial extraction is removed so no half-unpacked package remains.
            FileUtil.deleteFiles(new File(mDecompressDir));
            callback.onFailed(new Exception("decompress zip file failed !"));
        }

        // When the flag is set, the zip is deleted after either outcome.
        if (deleteWhenSuc) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
        isDecompressing = false;
        return unzipped;
    }

    @Override
    public boolean isDecompressing() {
        return isDecompressing;
    }

    @Override
    public String getFileAbsolutePath() {
        return mDecompressDir;
    }

    public static class Factory {
        
        private static Map<String, WeakReference<VoiceDecompressor>> sDecompressCache
                = new HashMap<>();

        public static VoiceDecompressor create(String decompressPath) {
            WeakReference<VoiceDecompressor> ref = sDecompressCache.get(decompressPath);
            // A cleared reference falls through and is replaced by a new instance under the same
            // key.
            if (ref != null) {
                VoiceDecompressor cached = ref.get();
                if (cached != null) {
                    return cached;
                }
            }

            VoiceDecompressor decompressor = new VoiceDecompressor(decompressPath);
            sDecompressCache.put(decompressPath, new WeakReference<>(decompressor));
            return decompressor;
        }
    }
}
