/*
 * Sets up native crash capture and manages the folder where its dump files and crash marker land.
 * The static block loads the native library and records whether that worked. init must supply a
 * Context before any other call, because the dump folder is resolved from it. start passes that
 * folder to the native side once; after a crash, the other methods read the marker's timestamp,
 * pick the newest dump or clear the folder, all through one folder found once and cached in a
 * static field.
 */
package com.didi.sdk.reiff;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * 收集native crash dump
 */
public class NativeCrashGather {

    private static final String TAG = "NativeCrashGather";

    /**
     * True only after the library loaded and before start has run; start clears it, so native
     * setup happens at most once per process.
     */
    private static boolean sInitOmgNativeCrashCapture = false;

    private static File mNativeCrashDmpCacheDir = null;

    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    static {
        // A failed load is caught so that class loading still succeeds; start then does nothing.
        try {
            System.loadLibrary("omgcrashcapture");
            sInitOmgNativeCrashCapture = true;
            Log.i(TAG, "load omg crash lib success!");
        } catch (Throwable e) {
            sInitOmgNativeCrashCapture = false;
            Log.i(TAG, "load omg crash lib fail:" + e.toString());
            e.printStackTrace();
        }
    }


    public static void start() {
        if (sInitOmgNativeCrashCapture) {
            // Cleared before the native call, so a failure there is not retried on a later start.
            sInitOmgNativeCrashCapture = false;
            try {
                nativeCrashInit(getNativeCrashDmpCacheDir().getAbsolutePath(), 1);
            } catch (Throwable t) {
                Log.e(TAG, "native crash so load failed! new bp");
            }
        }
    }

    public static void stop() {
        try {
            nativeCrashUnInit("", 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the marker's last-modified time and deletes the marker so the same crash is reported
     * once. Returns 0 when no marker is found and -1 when the lookup throws, for example when init
     * was never called.
     */
    public static long getNativeCrashTimestamp() {
        try {
            File fileDir = NativeCrashGather.getNativeCrashDmpCacheDir();
            if (fileDir != null && fileDir.exists()) {
                File[] listFiles = fileDir.listFiles();
                for (File file : listFiles) {
                    if ("native.crashed".equals(file.getName())) {
                        Log.i(TAG,"lauching native crash detected!");
                        long timeStamp = file.lastModified();
                        // A failed delete is only logged; the timestamp is still returned, and the
                        // same marker will be found again on the next call.
                        boolean isDel = file.delete();
                        if(!isDel){
                            Log.e(TAG,"delete native crash file flag failed:" + file.getAbsolutePath());
                        }
                        return timeStamp;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }


    /**
     * 不能确定android是否只会写一个dmp文件
     *
     * @return 最新的dmp文件
     */
    public static File getDmpFile() {
        File lastDumpFile = null;
        try {
            File fileDir = NativeCrashGather.getNativeCrashDmpCacheDir();
            if (fileDir == null || !fileDir.exists()) {
                return null;
            }
            File[] listFiles = fileDir.listFiles();
            // Any name ending in dmp counts, and the newest by last-modified time wins; on equal
            // times the first one listed is kept. Null is returned when none match or when listing
            // throws.
            for (File file : listFiles) {
                if (file.getName().endsWith("dmp")) {
                    if (lastDumpFile == null) {
                        lastDumpFile = file;
                    } else if (lastDumpFile.lastModified() < file.lastModified()) {
                        lastDumpFile = file;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastDumpFile;
    }

    public static void delNativeFiles() {
        try {
            File fileDir = NativeCrashGather.getNativeCrashDmpCacheDir();
            if (fileDir == null || !fileDir.exists()) {
                return;
            }
            File[] listFiles = fileDir.listFiles();
            // Only the folder's direct entries are deleted, including the crash marker; the folder
            // itself stays.
            for (File deleteFile : listFiles) {
                Log.i(TAG, "delNativeFiles: " + deleteFile.getName());
                deleteFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static File getNativeCrashDmpCacheDir() {
        // Resolved once; later calls return the cached folder even if storage changes.
        if (mNativeCrashDmpCacheDir == null) {
            File nativeCrashDir = null;
            try {
                final File externalCacheDir = mContext.getExternalCacheDir();
                // new File accepts a null parent, so without an external cache the folder is made
                // in the internal cache instead.
                nativeCrashDir = new File(externalCacheDir != null ? externalCacheDir : mContext.getCacheDir(),
                        "alpha_nc");
                if (!nativeCrashDir.exists()) {
                    nativeCrashDir.mkdir();
                }
            } catch (Throwable t) {
            }
            // nativeCrashDir stays null only when building it threw, and then the internal cache
            // folder itself is used with no subfolder.
            if (nativeCrashDir == null) {//获取外置cache失败，使用内置cache
                mNativeCrashDmpCacheDir = mContext.getCacheDir();
            } else {
                mNativeCrashDmpCacheDir = nativeCrashDir;
            }
        }
        return mNativeCrashDmpCacheDir;
    }


    private native static int nativeCrashInit(String dmpPath, int processType);
    private native static int nativeCrashUnInit(String dumpPath, int processType);

}
