/*
 * Collects crash evidence for the process and packs it into zip files on disk. When the crash
 * count reaches startGetLogCount and no Java crash record exists, the constructor starts a
 * background thread that copies logcat into a per-process .log file. It also starts
 * NativeCrashGather, stores its native crash timestamp, and installs itself as the default
 * uncaught exception handler, chaining to the previous handler. On an uncaught exception, gather
 * writes crash JSON and recent logcat into a fixed record file. getLocatZip later rewrites that
 * file as a report zip of a summary JSON, the .log files and any native dump, then deletes those
 * sources.
 */
package com.didi.sdk.reiff;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashGather implements Thread.UncaughtExceptionHandler, Runnable {

    private static final String TAG = "CrashGather";

    // native崩溃时间存储key前缀
    private static final String KEY_NATIVE_CRASH_TIME = "native_crash_time ";
    //崩溃文件目录
    private static final String DIR_CRASH_STORAGE_ROOT = "omega_launch";
    /**
     * getLogcatFiles stops once it holds more than twice this value, so it returns at most 7
     * files.
     */
    private static int MAX_LOG_FILE_NUM = 3;
    /**
     * Number of logcat lines requested from logcat, and also the cap on lines that getLogcat
     * reads.
     */
    private static int LOGCAT_TAIL_COUNT = 1000;

    //Java崩溃文件名
    private static final String FILE_CRASH_RECORD_PREFIX = "omega_lc";
    private static final String FILE_LOGCAT = ".log";

    /**
     * Resolved once by getCrashDir and then reused for the whole process, whatever Context later
     * calls pass.
     */
    private static File mRecordDir;
    private String mProcessName;

    private Context mContext;

    /**
     * The default handler that was installed before this one, so crashes are still forwarded to
     * it.
     */
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;

    //crash次数
    private int mCrashCount = 0;
    /**
     * Controls both the gather step on a crash and the background copy loop; setting it false ends
     * that loop at its next line.
     */
    private boolean mIsNeedGather = true;
    private int startGetLogCount =1;
    /**
     * Static flag written by getLogcat and read by takeLogcatWithCrashCheck between reads.
     */
    private static boolean containErrMessage;
    /**
     * Every step sits in one try block, so a Throwable at any step skips the rest, including
     * installing the handler.
     */
    CrashGather(final Context context,String mProcessName, int mCrashCount) {
        this.mContext = context;
        this.mCrashCount=mCrashCount;
        this.mProcessName = mProcessName;
        try {
            Log.i(TAG, "CrashGather: processName - "+mProcessName);
            // With crashCount 0 no thread starts; with 1 and no record file present, logcat
            // copying begins.
            if (mCrashCount >= startGetLogCount && !isHaveJaveCrash(context)) {
                Log.i(TAG, "CrashGather: getlogcat");
                Thread thread = new Thread(this,"thread-logGather");
                thread.start();
            }
            Log.i(TAG, "crashCount: " + mCrashCount);
            NativeCrashGather.init(context);
            NativeCrashGather.start();
            // The timestamp is written under the key for this crashCount even when it is 0.
            saveNativeCrash(context,mCrashCount);
            Log.i(TAG, "CrashGather: getjavacarsh");
            // Captured before the replacement so uncaughtException can forward to it.
            this.uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The native timestamp is checked first; the Java record file is checked only when that
     * timestamp is not positive.
     */
    static boolean isHaveCrash(Context context) {
        NativeCrashGather.init(context);
        if (NativeCrashGather.getNativeCrashTimestamp() > 0) {
            Log.i(TAG, "isHaveCrash: haveNativeCrash");
            return true;
        } else if (isHaveJaveCrash(context)) {
            Log.i(TAG, "isHaveCrash: haveJavaCrash");
            return true;
        }
        return false;
    }

    private static void saveNativeCrash(Context context,int crashCount) {
        try {
            SharedPreferences sp = ReiffHelper.getSp(context);
            long timestamp = NativeCrashGather.getNativeCrashTimestamp();
            Log.i(TAG, "Nativecrash: " + timestamp);
            sp.edit().putLong(KEY_NATIVE_CRASH_TIME + crashCount, timestamp).apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads stored timestamps for counts 0 through crashCount-1, with missing keys read as 0;
     * crashCount 2 with only key 0 stored gives "[t0,0]". Returns "[]" if anything throws.
     */
    static String getNativeCrashTime(Context context,int crashCount) {
        try {
            SharedPreferences sp = ReiffHelper.getSp(context);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < crashCount; i++) {
                jsonArray.put(sp.getLong(KEY_NATIVE_CRASH_TIME+i, 0));
            }
            return jsonArray.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "[]";
    }

    void setNeedGather(boolean yes) {
        this.mIsNeedGather = yes;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Gathering runs first, then the crash is always passed on, to the previous handler if one
        // exists or else by killing the process.
        if (mIsNeedGather) {
            gather(thread, throwable);
        }
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, throwable);
        } else {
            killProcess();
        }
    }

    private void gather(Thread crashedThread, Throwable ex) {

        // A null thread or throwable writes nothing and leaves any earlier record untouched.
        if (crashedThread == null || ex == null) {
            Log.e(TAG, "WHY! uncaughtException got a null Throwable.");
            return;
        }

        try {
            HashMap<String, String> crashJson = new HashMap<String, String>();
            ReiffHelper.addCommonParam(crashJson, mContext);
            // This record uses type "0", while the summary that getLocatZip builds uses "1".
            crashJson.put("type", "0");
            crashJson.put("error_type", ex.getClass().getName());
            crashJson.put("error_msg", ex.getMessage() == null ? "" : ex.getMessage());
            crashJson.put("error_stacktrace", Log.getStackTraceString(ex));
            crashJson.put("all_stacktrace", getAllThreadStacks());

            // get logcat
            String logcat = takeLogcatWithCrashCheck(ex.getClass().getName());

            // zip
            File record = getCrashInfoFile(mContext);
            List<Map.Entry<String, byte[]>> items = packCrash(map2Json(crashJson), logcat);

            // The old record is removed first so the new zip fully replaces it.
            if (record.exists()) {
                deleteRecordFile(record);
            }

            // A null file list means the zip holds only the in-memory entries "0.json" and, when
            // logcat is non-empty, "1.log".
            zip(items,null, record);

            Log.i(TAG, "Save crash file:" + record.getPath()
                    + " success, packed " + items.size() + " files, size:" + record.length() + ".");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 捕获所有线程堆栈
    private String getAllThreadStacks() {
        try {
            StringBuilder sb = new StringBuilder(2048);
            String separator = "\n";
            // Each thread is formatted by getThreadInfo, which ends with a newline, so threads are
            // separated by a blank line.
            Set<Map.Entry<Thread, StackTraceElement[]>> tSet = Thread.getAllStackTraces().entrySet();
            for (Map.Entry<Thread, StackTraceElement[]> entry : tSet) {
                sb.append(getThreadInfo(entry.getKey())).append(separator);
            }
            return sb.toString();
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * Returns "" for a null thread; if an exception occurs partway, the text built so far is still
     * returned.
     */
    private static String getThreadInfo(Thread thread) {
        StringBuilder sb = new StringBuilder(2048);
        try {
            final String separator = "\n";
            if (thread != null) {
                sb.append("threadId： ").append(thread.getId()).append(separator);
                sb.append("name: ").append(thread.getName()).append(separator);
                sb.append("priority: ").append(thread.getPriority()).append(separator);
                if (thread.getThreadGroup() != null) {
                    sb.append("groupName: ").append(thread.getThreadGroup().getName()).append(separator);
                }
                sb.append("state: ").append(thread.getState()).append(separator);
                sb.append("stacktrace: ").append(separator);
                StackTraceElement[] stackTraceElements = thread.getStackTrace();
                for (StackTraceElement element : stackTraceElements) {
                    // Frames are written as method(file:line), without the class name.
                    sb.append("\tat ").append(element.getMethodName())
                            .append("(").append(element.getFileName())
                            .append(":").append(element.getLineNumber())
                            .append(")").append(separator);
                }
            }
        } catch (Exception e) {
            Log.e(TAG,"getThreadInfo Error:"+e.getMessage());
        } catch (Throwable ignored) {
        }
        return sb.toString();
    }

    /**
     * Reads once, then retries up to 3 times 200 ms apart while the keyword has not been seen, so
     * at most 4 reads and about 600 ms of sleep. An empty keyword means a single read, and the
     * last read is returned.
     */
    private static String takeLogcatWithCrashCheck(String keyword) {
        String logcat = getLogcat(LOGCAT_TAIL_COUNT, keyword);
        if (!TextUtils.isEmpty(keyword)) {
            int timer = 0;
            while (timer < 3 && (!containErrMessage)) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                logcat = getLogcat(LOGCAT_TAIL_COUNT, keyword);
                timer++;
            }
        }
        return logcat;
    }

    /**
     * 判断是否有崩溃文件
     */
    private static boolean isHaveJaveCrash(Context context) {
        // Only the existence of the fixed record file is checked, not its contents.
        File crashFile = getCrashInfoFile(context);
        return crashFile != null && crashFile.exists();
    }

    /**
     * 获取logcat日志
     *
     * @param tailCount logcat日志行数
     * @param keyword 匹配关键词
     * @return 日志内容
     */
    private static String getLogcat(int tailCount, String keyword) {
        // get logcat
        int lineCount = 0;
        // Reset on each call so the flag reflects only the lines read by this call.
        containErrMessage = false;
        StringBuilder logcat = new StringBuilder();
        BufferedReader buffReader = null;
        try {
            buffReader = getLogBufferedReader(tailCount, false);
            String line = buffReader.readLine();
            // Stops after tailCount lines or at end of stream; the keyword test stops once it
            // first matches.
            while (lineCount < tailCount && line != null) {
                logcat.append(line);
                logcat.append("\n");
                if (!containErrMessage && !TextUtils.isEmpty(keyword)) {
                    containErrMessage = line.contains(keyword);
                }
                line = buffReader.readLine();
                lineCount++;
            }
        } catch (Throwable e) {
            Log.w(TAG, "getLogcat failed!");
        } finally {
            if (buffReader != null) {
                try {
                    buffReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return logcat.toString();
    }

    /**
     * 返回崩溃文件
     * 1.先压缩
     * 2.再返回
     *
     * @param context 上下文
     * @return 压缩文件
     */
    static File getLocatZip(Context context) {
        // The summary zip is written to the same record path and replaces the Java crash zip. The
        // .log and native files are deleted after it is written, and the File is returned even if
        // zipping logged an error.
        try {
            File crashFile = getCrashInfoFile(context);
            if (crashFile != null) {
                Log.i(TAG, "getLocatZip: ");
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "1");
                // Count 4 reads the stored keys for counts 0 through 3.
                map.put("native_crash_time", getNativeCrashTime(context,4));
                ReiffHelper.addCommonParam(map, context);
                Log.i(TAG, "getLocatZip: " + map);
                List<Map.Entry<String, byte[]>> items = packCrash(map2Json(map), null);
                zip(items, getReportFile(context), getCrashInfoFile(context));
                delLogcatFiles(context);
                NativeCrashGather.delNativeFiles();
            }
            return crashFile;
        }catch (Throwable e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The logcat files, plus the native dump file when NativeCrashGather returns one.
     */
    static List<File> getReportFile(Context context) {
        List<File> files = getLogcatFiles(context);
        File file = NativeCrashGather.getDmpFile();
        if (file != null) {
            files.add(file);
        }
        return files;
    }

    /**
     * 获取logcat日志文件
     *
     * @return 文件集合
     */
    static List<File> getLogcatFiles(Context context) {
        List<File> files = new ArrayList<File>();
        try {
            File dir = getCrashDir(context);
            if (dir == null || !dir.isDirectory()) {
                return files;
            }
            // If listFiles returns null, the NullPointerException is caught and an empty list is
            // returned.
            for (File f : dir.listFiles()) {
                if (f != null && f.getName().endsWith(FILE_LOGCAT)) {
                    files.add(f);
                }
                // The size is checked after each add, so the loop returns as soon as it has 7
                // files.
                if (files.size() > MAX_LOG_FILE_NUM * 2) {
                    return files;
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return files;
    }

    /**
     * 删除logcat文件
     *
     * @param context 上下文
     */
    static void delLogcatFiles(Context context) {
        try {
            File dir = getCrashDir(context);
            if (dir == null || !dir.isDirectory()) {
                return;
            }
            for (File f : dir.listFiles()) {
                if (f != null && f.getName().endsWith(FILE_LOGCAT)) {
                    // Delete results are ignored, so an undeletable file simply remains.
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the per-process file in "rws" mode, so each write reaches storage synchronously, and
     * truncates it first. It copies logcat until the stream ends, an empty line arrives or
     * mIsNeedGather turns false. With -T, logcat keeps running after the tail, so new lines
     * continue to be copied.
     */
    private void logcatWriteFile(Context context,String processName,int crashCount) {
        RandomAccessFile logBuffWriter = null;
        BufferedReader logcatReader = null;
        Process logcatProcess = null;
        try {
            Log.i(TAG, "logcatWriteFile: start");
            logBuffWriter = new RandomAccessFile(getLogcatFile(context, processName), "rws");
            logBuffWriter.setLength(0);
            logcatProcess = getLogProcess(LOGCAT_TAIL_COUNT, true);
            logcatReader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()), 8192);
            String line = logcatReader.readLine();
            int i= 0;
            while (mIsNeedGather && !TextUtils.isEmpty(line)) {
                logBuffWriter.write((line + '\n').getBytes());
                line = logcatReader.readLine();
                i++;
            }
            Log.i(TAG, "logcatWriteFile: line :"+i);
        } catch (Throwable e) {
            Log.w(TAG, "logcatWriteFile failed!");
        } finally {
            try {
                // The logcat child is destroyed before the streams close, so it does not outlive
                // this thread.
                if (logcatProcess != null) {
                    logcatProcess.destroy();
                }
                if(logcatReader != null) {
                    logcatReader.close();
                }
                if(logBuffWriter != null) {
                    logBuffWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取logcat日志 BufferedReader
     *
     * @param tailCount
     *            行数
     */
    private static BufferedReader getLogBufferedReader(int tailCount, boolean isTailWithTime) throws IOException {
        // The returned reader wraps the child's stdout with an 8192-character buffer.
        Process logcatProcess = getLogProcess(tailCount, isTailWithTime);
        return new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()), 8192);
    }


    /**
     * 获取 logcat process
     * @param tailCount 行数
     */
    private static Process getLogProcess(int tailCount, boolean isTailWithTime) throws IOException {
        List<String> commandLine = new ArrayList<String>();
        commandLine.add("logcat");
        if (tailCount > 0) {
            if (isTailWithTime && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                commandLine.add("-T");
            } else {
                commandLine.add("-t");
            }
            commandLine.add(String.valueOf(tailCount));
        }
        commandLine.add("-v");
        commandLine.add("threadtime");
        String[] cmd = commandLine.toArray(new String[commandLine.size()]);
        return Runtime.getRuntime().exec(cmd);
    }



    /**
     * 打包 json 数据 和 日志文件
     * @param crashInfo json数据
     * @param logcat cat数据
     * @return items
     */
    private static List<Map.Entry<String, byte[]>> packCrash(String crashInfo, String logcat) {
        // Entries stay in order, JSON before log, and any empty part is skipped, so the result can
        // be empty.
        List<Map.Entry<String, byte[]>> items = new LinkedList<Map.Entry<String, byte[]>>();
        if (!TextUtils.isEmpty(crashInfo)) {
            items.add(new AbstractMap.SimpleEntry<String, byte[]>("0.json", crashInfo.getBytes()));
        }
        if (!TextUtils.isEmpty(logcat)) {
            items.add(new AbstractMap.SimpleEntry<String, byte[]>("1.log", logcat.getBytes()));
        }
        return items;
    }

    private static String map2Json(Map<String, String> map) {
        // A null or empty map gives "{}", and so does any failure while putting values.
        if (map == null || map.size() == 0) {
            return "{}";
        }

        JSONObject jsonObject = new JSONObject();

        try {
            Set<String> keys = map.keySet();
            for (String k : keys) {
                jsonObject.put(k, map.get(k));
            }
        } catch (Exception e) {
            Log.w(TAG, "map2Json fail!");
            return "{}";
        }

        return jsonObject.toString();
    }

    /**
     * Crash文件.线程信息，系统和设备信息 等等。
     *
     * @param context 上下文
     * @return 文件
     */
    static File getCrashInfoFile(Context context) {
        // The name is fixed, so there is one Java record per directory, and later writes overwrite
        // earlier ones.
        return new File(getCrashDir(context), FILE_CRASH_RECORD_PREFIX);
    }

    private static File getLogcatFile(Context context,String processName) {
        // One .log file per encoded process name, so each process writes its own file.
        String fileName = ReiffHelper.getEncodedProcessName(processName) + FILE_LOGCAT;
        return new File(getCrashDir(context), fileName);
    }

    /**
     * 获取崩溃文件夹
     *
     * @param context android 上下文
     * @return 文件夹
     */
    private static File getCrashDir(Context context) {
        // Tries the app-specific external directory first and falls back to internal files when it
        // is unavailable.
        if (mRecordDir == null) {
            File globalRecordRootExternal = null;
            try {
                globalRecordRootExternal = context
                        .getExternalFilesDir(DIR_CRASH_STORAGE_ROOT);
            } catch (Throwable tr) {
                Log.e(TAG, "getExternalFilesDir fail", tr);
            }

            if (globalRecordRootExternal == null) { // maybe no readable sdcard
                // available
                mRecordDir = context.getFilesDir();
            } else {
                // From KITKAT on, the external directory is used without a permission check;
                // earlier versions need both storage permissions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // KITKAT need not permission
                    mRecordDir = globalRecordRootExternal;
                } else {
                    try {
                        int permStorageRead = context
                                .checkCallingOrSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
                        int permStorageWrite = context
                                .checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
                        if (permStorageRead == PackageManager.PERMISSION_GRANTED
                                && permStorageWrite == PackageManager.PERMISSION_GRANTED) {
                            mRecordDir = globalRecordRootExternal;
                        } else {
                            mRecordDir = context.getFilesDir();
                        }
                    } catch (Throwable tr) {
                        mRecordDir = context.getFilesDir();
                    }
                }
            }
        }
        return mRecordDir;
    }

    /**
     * 压缩
     *
     * @param items
     * @param files
     * @param zipFile
     */
    private static void zip(List<Map.Entry<String, byte[]>> items, List<File> files, File zipFile) {
        ZipOutputStream zos = null;
        try {
            // FileOutputStream truncates any existing file at this path.
            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
            // String entries are written before file entries.
            stringToZip(items, zos);
            fileToZip(files, zos);

        } catch (IOException e) {
            Log.e(TAG, "Zip files error!");
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    Log.e(TAG, "Zip files error!");
                }
            }
        }
    }

    /**
     * string to zip
     *
     * @param files entry name and content pairs
     * @param zos   ZipOutputStream
     * @throws IOException outputstream write content errors
     */
    private static void stringToZip(List<Map.Entry<String, byte[]>> files, ZipOutputStream zos) throws IOException {
        if (files != null && files.size() > 0) {
            for (Map.Entry<String, byte[]> item : files) {
                String name = item.getKey();
                byte[] sb = item.getValue();
                ZipEntry ze = new ZipEntry(name);
                zos.putNextEntry(ze);
                zos.write(sb);
                zos.closeEntry();
            }
        }
    }

    /**
     * file to zip
     *
     * @param files grouped files
     * @param zos   ZipOutputStream
     * @throws IOException outputstream write content errors
     */
    private static void fileToZip(List<File> files, ZipOutputStream zos) throws IOException {
        int readLen = 0;
        if (files != null && files.size() > 0) {
            for (File file : files) {
                if (file != null && file.exists()) {
                    Log.i(TAG, "fileToZip: " + file.getName());
                    FileInputStream fis = new FileInputStream(file);
                    try {
                        // Files are streamed in 2 KB chunks rather than loaded whole.
                        byte buf[] = new byte[2 * 1024];
                        ZipEntry ze = new ZipEntry(file.getName());
                        zos.putNextEntry(ze);
                        while ((readLen = fis.read(buf)) != -1) {
                            zos.write(buf, 0, readLen);
                        }
                        zos.closeEntry();
                    } finally {
                        // The input is closed even if a write fails; the IOException then reaches
                        // zip, which logs it.
                        fis.close();
                    }
                }
            }
        }
    }


    /**
     * 删除文件
     *
     * @param file 文件
     */
    public static synchronized void deleteRecordFile(File file) {
        // Synchronized on the class, so concurrent deletes are serialised; missing paths and
        // directories are ignored.
        if (file != null && file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /**
     * System.exit(10) is called after killProcess in case the process is still running.
     */
    private static void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    @Override
    public void run() {
        // Runs on the thread started in the constructor and blocks there while logcat streams.
        logcatWriteFile(mContext,mProcessName,mCrashCount);
    }
}
