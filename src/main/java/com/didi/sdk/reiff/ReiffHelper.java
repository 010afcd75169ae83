/*
 * Counts how often the app's monitored processes are started again in quick succession without a
 * completed reset, and reacts once a crash loop is detected. init runs at process start and works
 * out whether this start counts as a restart. If so, it bumps a launch counter in a multi-process
 * SharedPreferences file and records a timestamp for the launch. Background ReiffHelper runnables
 * then reset the counter after a quiet period, record how long the main process stayed alive, and
 * upload reports. Processes pass the reset to each other through a flag file. When the counter
 * passes MAX_CRASH_COUNT and a crash is recorded, a report is sent and RecoveryActivity is
 * started.
 */
package com.didi.sdk.reiff;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReiffHelper implements Runnable {
    /**
     * Taken in the static initializer when the class loads, so init measures restart gaps from
     * that moment rather than from when init is called.
     */
    private static final long sStartTime;

    private static final int MODE_RESET = 1;
    private static final int MODE_REPORT_COUNT = 2;
    private static final int MODE_REPORT_INFO = 3;
    private static final int MODE_BOOT_TIME_MONITOR = 4;

    private static final int PROCESS_STATE_NOT_FOUND = 0;
    private static final int PROCESS_STATE_FOREGROUND = 1;
    private static final int PROCESS_STATE_OTHER = 2;

    private static final String TAG = "ReiffHelper";

    static final int MAX_CRASH_COUNT = 4;
    private static final int WAIT_TIME_MILLIS = 5000;
    private static final String KEY_SP_APP_CRASH = "app_crash";
    private static final String KEY_BOOT_TIME = "boot_time";
    private static final String KEY_BOOT_TIME_PREFIX = "boot_time_";
    /**
     * Minimum gap in milliseconds between a start and the stored boot_time for the start to count
     * as a new launch; starts closer together are treated as one launch.
     */
    private static final int MINI_START_INTERVAL = 800;
    private static final String KEY_IS_REPEAT_CRASH = "repeat_crash";
    public static final String KEY_RECOVERY_SHOW = "recovery_show";
    /** System property naming the crash report server (the local server in tests and runs). */
    public static final String CRASH_SERVER = "charge.crash.server";

    public static final String KEY_SLEEP_PROCESS_ID = "sleep_process_id";

    /**
     * Counted down once at the end of every run() and once more by reportNow when no info thread
     * is started; reportNow waits on it for at most 3 seconds.
     */
    private final static CountDownLatch sCountDownLatch = new CountDownLatch(2);
    /**
     * Upper bound on report_count: once that many reports have been sent, reportNow returns
     * without sending another.
     */
    private static final int MINI_RREPORT_COUNT = 3;
    private static final String KEY_RREPORT_COUNT = "report_count";
    private static final String KEY_LAST_COUNT = "last_count";

    private final long mInitTime;
    private final int mMode;
    private final String mProcessName;
    private Context mContext;
    private final CrashGather mCrashGather;

    private static String sMainProcessName;

    static {
        sStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Report sequence id, built on first use and then reused for every report from this process.
     */
    private static String seq;
    /**
     * Counter value read by init before it is incremented; the constructor hands it to CrashGather
     * for MODE_RESET runnables.
     */
    private static int lastCount;

    private static boolean sOpenGather;
    private static boolean sOpenGuider;

    /**
     * Counts quick restarts of the monitored processes and, after repeated
     * crashes, reports them and shows the recovery screen.
     */
    public static void init(Context context, String mainProcName,
                            List<String> monitorProcesses, boolean openGether,boolean openGuider) {
        // The class-load time is used instead of the current time, so a slow caller does not
        // change the gap compared with the stored boot_time.
        final long initTime = sStartTime;
        sMainProcessName = mainProcName;
        sOpenGather = openGether;
        sOpenGuider = openGuider;
        try {
            String processName = getProcessName(context);
            // Only a process that getProcessState sees as foreground is counted, so starts in the
            // background never move the counter.
            if (!isForegroundProcess(context, processName)) {
                Log.i(TAG, "Not Foreground! Skiped the process: ["
                        + processName + "]");
                return;
            }

            // A null monitorProcesses means only the main process is counted.
            if (!TextUtils.equals(mainProcName, processName)
                    && (monitorProcesses == null || !monitorProcesses
                    .contains(processName))) {
                Log.i(TAG, "Skiped the process: [" + processName + "]");
                return;
            }

            // when start a process, we increase the count.
            SharedPreferences preferences = getSp(context);
            lastCount = preferences.getInt(KEY_LAST_COUNT, 0);
            final long aliveTime = preferences.getLong(KEY_BOOT_TIME, 0);
            Log.i(TAG, "Read " + processName + " count: " + lastCount);
            // The flag is created by a successful reset in the main process. Other processes
            // consume it here, so they also drop a counter value read before that reset.
            File resetFlag = getResetFlag(context, processName);
            if (resetFlag.exists()) {
                try {
                    File dir = resetFlag.getParentFile();
                    // Renaming the flag to a unique temp file lets only the process whose rename
                    // succeeds act on it. That process then clears the count, and the flag cannot
                    // be consumed twice.
                    File tmpFile = File.createTempFile("tmp-flag-", ".tmp", dir);
                    boolean renamed = resetFlag.renameTo(tmpFile);
                    if (renamed) {
                        lastCount = 0;
                        Log.i(TAG, "Found reset flag and reset to 0.");
                    }

                    // Removes the renamed flag and any temp files left by earlier runs, whether or
                    // not this process's rename succeeded.
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            String name = f.getName();
                            if (name.startsWith("tmp-flag-")
                                    && name.endsWith(".tmp")) {
                                f.delete();
                            }
                        }
                    }
                } catch (Throwable e) {
                    Log.w(TAG, e);
                }
            }

            SharedPreferences.Editor editor = preferences.edit();
            // Example: a stored boot_time of 120000 and an initTime of 120500 give a gap of 500
            // ms. That is under MINI_START_INTERVAL, so the start is not counted.
            long processGap = initTime - aliveTime;
            Log.i(TAG, "Process gap: " + processGap);
            //app start and start in short time
            boolean reStart = isReStart(initTime, aliveTime);
            // The launch number is written as lastCount + 1, with the wall-clock time under
            // boot_time_<n>. getBootTime later sends these timestamps for n from 1 to count - 1.
            if (reStart) {
                editor.putBoolean(KEY_IS_REPEAT_CRASH, false);
                editor.putLong(KEY_BOOT_TIME, initTime);
                editor.putInt(KEY_LAST_COUNT, lastCount + 1);
                editor.putLong(KEY_BOOT_TIME_PREFIX + (lastCount + 1),
                        System.currentTimeMillis());
                //immediate commit when start.  when crash immediate read
                editor.commit();
            }
            if (reStart) {
                Log.i(TAG, "Increased at process [" + processName + "], count: "
                        + preferences.getInt(KEY_LAST_COUNT, 0));
            } else {
                Log.i(TAG, "Skiped increasing at process [" + processName
                        + "], count: "
                        + preferences.getInt(KEY_LAST_COUNT, 0));
            }

            // lastCount is the value from before this launch's increment. With MAX_CRASH_COUNT at
            // 4, the check first fires on the start that reads 4 and writes 5.
            if (reStart && lastCount >= MAX_CRASH_COUNT) {
                Log.i(TAG, "to reportNow! count: " + lastCount);
                try {
                    if (CrashGather.isHaveCrash(context)) {
                        // recovery_show is read before it is set to true, so RecoveryActivity is
                        // started only on the first detected loop. Later loops report and reset
                        // without showing it again.
                        boolean show = preferences
                                .getBoolean(KEY_RECOVERY_SHOW, false);
                        editor = preferences.edit();
                        editor.putBoolean(KEY_IS_REPEAT_CRASH, true);
                        editor.putBoolean(KEY_RECOVERY_SHOW, true);
                        editor.commit();
                        reportNow(context, processName);
                        // succ=false makes reset clear the counter in any process without creating
                        // the flag file.
                        reset(context, false, processName);
                        if (!show) {
                            recovery(context);
                        }
                    } else {
                        reset(context, false, processName);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // Every counted process starts a reset thread. Only the main process also records its
            // alive time.
            Thread resetThread = new Thread(new ReiffHelper(context,
                    MODE_RESET, processName), "thread-"
                    + ReiffHelper.class.getName() + "-reset");
            resetThread.start();

            if (isMainProcess(processName)) {
                Thread bootTimeThread = new Thread(new ReiffHelper(context, MODE_BOOT_TIME_MONITOR, processName),
                        "thread-" + ReiffHelper.class.getName() + "-boottime");
                bootTimeThread.start();
            }
        } catch (Throwable e) {
            Log.w(TAG, e);
        } finally {
            Log.i(TAG, "init cost: +" + (SystemClock.elapsedRealtime() - sStartTime) + " ms");
        }

    }

    /**
     * Math.abs makes a stored boot_time larger than initTime count as a restart as well.
     * elapsedRealtime starts again from zero after a device reboot, so this case can occur.
     */
    private static boolean isReStart(long initTime, long aliveTime) {
        return Math.abs(initTime - aliveTime) >= MINI_START_INTERVAL;
    }

    /**
     * mInitTime is the construction time of this runnable, not sStartTime. doReset's 5 second wait
     * and doBootTime's 10 second sampling are measured from here.
     */
    private ReiffHelper(Context context, int mode, String processName) {
        mContext = context;
        mMode = mode;
        mProcessName = processName;
        mInitTime = SystemClock.elapsedRealtime();
        // A CrashGather is only built for reset runnables, and only when gathering was enabled in
        // init.
        if (mode == MODE_RESET && sOpenGather) {
            mCrashGather = new CrashGather(context, processName, lastCount);
        } else {
            mCrashGather = null;
        }
    }

    @Override
    public void run() {
        try {
            // Raises the priority only on worker threads, so a run() called on the main looper
            // thread leaves the UI thread priority unchanged.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
            }
            switch (mMode) {
                case MODE_RESET:
                    doReset();
                    break;
                case MODE_REPORT_COUNT:
                    doReport();
                    break;
                case MODE_REPORT_INFO:
                    CrashReporter.ReportCrash(mContext);
                    break;
                case MODE_BOOT_TIME_MONITOR:
                    doBootTime();
                default:
                    break;
            }
        } catch (Throwable e) {
            Log.w(TAG, e);
        } finally {
            // Counted down for every mode, including reset and boot-time runs, so the latch can
            // also be released by threads that are not reports.
            sCountDownLatch.countDown();
        }
    }

    /**
     * Records how long the process stays alive. It writes one byte per 100 ms tick since mInitTime
     * into the boot-time file of the current launch number, for about 10 seconds.
     */
    private void doBootTime() {
        RandomAccessFile raf = null;
        try {
            SharedPreferences sp = getSp(mContext);
            // Read here rather than taken from the static field, so the file name uses the count
            // that init has already incremented and committed.
            final int lastCount = sp.getInt(KEY_LAST_COUNT, 0);
            File file = getBootTimeFile(mContext, mProcessName, lastCount);
            file.getParentFile().mkdirs();
            // rws mode writes each byte through to storage, so the length reached before the
            // process dies is kept.
            raf = new RandomAccessFile(file, "rws");
            byte[] b = new byte[16];
            Log.i(TAG, "Read " + file + ", size: " + raf.length());
            // The file is truncated first, so a file left from an earlier launch with the same
            // number does not add to this launch's length.
            raf.setLength(0);
            Arrays.fill(b, (byte) 100);
            long div = mInitTime / 100;
            while (true) {
                long sysTime = SystemClock.elapsedRealtime();
                // Example: mInitTime 12345 gives div 123. At sysTime 12790, diff is 127 - 123 = 4,
                // so 4 bytes are written and div becomes 127.
                long diff = sysTime / 100 - div;

                int d = (int) diff;
                // Gaps longer than the 16-byte buffer, for example after a long sleep, are written
                // in 16-byte chunks plus a remainder.
                while (d > b.length) {
                    raf.write(b);
                    d -= b.length;
                }
                if (d > 0) {
                    raf.write(b, 0, d);
                }

                // for next use.
                div = sysTime / 100;
                // Stops after 10 seconds, so the file length stays around 100 bytes at most.
                if (sysTime - mInitTime > 10000) {
                    break;
                }
                SystemClock.sleep(100);
            }
        } catch (Throwable e) {
            Log.w(TAG, e);
        } finally {
            closeSafely(raf);
        }
    }

    /**
     * Example: process com.app:push with count 3 maps to boot-time-com.app_push-3.dat in the
     * boot_time directory.
     */
    private static File getBootTimeFile(Context context, String processName, int lastCount) {
        String fileName = "boot-time-" + getEncodedProcessName(processName) + "-" + lastCount + ".dat";
        return new File(getBootTimeMonitorDir(context), fileName);
    }

    private static boolean isMainProcess(String processName) {
        return TextUtils.equals(processName, sMainProcessName);
    }

    /**
     * Waits up to WAIT_TIME_MILLIS, polling every 100 ms, before treating the launch as having
     * survived and resetting the counter. Only the main process polls its state: if it vanishes
     * from the running list the method returns without a reset, and if it leaves the foreground
     * the wait ends early.
     */
    private void doReset() {
        final boolean mainProc = isMainProcess(mProcessName);
        while (true) {
            long now = SystemClock.elapsedRealtime();
            if (now - mInitTime >= WAIT_TIME_MILLIS) break;
            if (mainProc
                    && getProcessState(mContext, mProcessName) == PROCESS_STATE_NOT_FOUND) {
                Log.i(TAG, "Checked to be a unnormal process ["
                        + mProcessName + "]");
                return;
            } else if (mainProc
                    && getProcessState(mContext, mProcessName) == PROCESS_STATE_OTHER) {
                Log.i(TAG, "Checked to be a background process ["
                        + mProcessName + "]");
                break;
            }
            SystemClock.sleep(100);
        }

        if (mCrashGather != null) {
            mCrashGather.setNeedGather(false);
        }

        // For a process other than the main one, reset returns at once, so only the main process
        // clears the count and writes the flag.
        reset(mContext, true, mProcessName);
    }

    /**
     * With succ=true this clears the counter only in the main process and creates the reset flag
     * for the other processes. With succ=false it clears the counter in whichever process calls
     * it.
     */
    private static void reset(Context context, boolean succ, String processName) {
        Log.i(TAG, "do resetprocess [" + processName + "]");
        if (succ && !isMainProcess(processName)) {
            Log.i(TAG, "Skipped reset at process [" + processName + "]");
            return;
        }

        SharedPreferences sp = getSp(context);
        SharedPreferences.Editor editor = sp.edit().putInt(KEY_LAST_COUNT, 0);
        if (succ) {
            editor.commit();
            File resetFlag = getResetFlag(context, processName);
            ensureFileExists(resetFlag);
            Log.i(TAG, "App started OK! Created the flag: " + resetFlag.getPath());
        } else {
            // failed commit
            editor.commit();
            Log.i(TAG, "Reset the count: " + sp.getInt(KEY_LAST_COUNT, 0)
                    + " at process [" + processName + "].");
        }
    }

    /**
     * Returns whether the file exists afterwards. If createNewFile throws, the file is created
     * through RandomAccessFile instead. A createNewFile call that returns without creating the
     * file leads straight to false.
     */
    private static boolean ensureFileExists(File file) {
        if (file.exists()) {
            return true;
        }
        try {
            file.createNewFile();
            if (file.exists()) {
                return true;
            }
        } catch (Throwable e) {
            Log.w(TAG, "createNewFile error: " + file.getPath(), e);
            // fall back to creating the file through RandomAccessFile
            try {
                RandomAccessFile raf = new RandomAccessFile(file, "rws");
                try {
                    raf.setLength(0L);
                    return true;
                } finally {
                    closeSafely(raf);
                }
            } catch (Exception fallbackError) {
                Log.w(TAG, "RandomAccessFile failed!", fallbackError);
            }
        }
        return false;
    }

    private static void closeSafely(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Throwable e) {
            Log.w(TAG, e);
        }
    }

    /**
     * Builds the path files/boot_counter/<encoded name>-reset_flag and creates the parent
     * directory as a side effect.
     */
    private static File getResetFlag(Context context, String processName) {
        File file = new File(context.getFilesDir(), "boot_counter/"
                + getEncodedProcessName(processName) + "-reset_flag");
        file.getParentFile().mkdirs();
        return file;
    }

    private static boolean isForegroundProcess(Context context, String processName) {
        return getProcessState(context, processName) == PROCESS_STATE_FOREGROUND;
    }

    /**
     * Looks for the entry whose name matches processName. It returns OTHER if that entry is not
     * IMPORTANCE_FOREGROUND or its hidden processState is above 2, and FOREGROUND otherwise. It
     * returns NOT_FOUND if nothing matches or the lookup fails.
     */
    private static int getProcessState(Context context, String processName) {
        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) return PROCESS_STATE_NOT_FOUND;
            List<ActivityManager.RunningAppProcessInfo> processes = am
                    .getRunningAppProcesses();
            if (processes == null) return PROCESS_STATE_NOT_FOUND;

            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (!TextUtils.equals(info.processName, processName)) continue;
                if (info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return PROCESS_STATE_OTHER;
                }
                try {
                    // The field is read by reflection. If that fails, the top task's package is
                    // compared with this app's package: a match counts as foreground and anything
                    // else as OTHER.
                    Field processState = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
                    int state = (Integer) processState.get(info);
                    // 2 is the top process state
                    if (state > 2) {
                        return PROCESS_STATE_OTHER;
                    }
                } catch (Throwable e) {
                    List<ActivityManager.RunningTaskInfo> runningAppTask = am.getRunningTasks(1);
                    if (null != runningAppTask && runningAppTask.size() > 0) {
                        ActivityManager.RunningTaskInfo runningTaskInfo = runningAppTask.get(0);
                        boolean topActivityInOwnPackage = TextUtils.equals(context.getPackageName(), runningTaskInfo.topActivity.getPackageName());
                        if (topActivityInOwnPackage) {
                            return PROCESS_STATE_FOREGROUND;
                        }
                    }

                    return PROCESS_STATE_OTHER;
                }

                return PROCESS_STATE_FOREGROUND;
            }
        } catch (Throwable e) {
            Log.w(TAG, e);
        }
        return PROCESS_STATE_NOT_FOUND;
    }

    /**
     * Sends the launch-count report only when getNetworkType finds a connected network. Once the
     * upload returns without throwing, the stored launch timestamps and boot-time files are
     * cleared.
     */
    private void doReport() throws Exception {
        Context context = mContext;

        if (TextUtils.isEmpty(getNetworkType(context))) {
            Log.i(TAG, "No network!");
            return;
        }

        final HashMap<String, String> map = new HashMap<String, String>();
        addCommonParam(map, context);
        SharedPreferences sp = getSp(context);
        map.put(KEY_BOOT_TIME, getBootTime(context, sp));

        String response = report(
                System.getProperty(CRASH_SERVER, "https://crash-report.example") + "/crash/launch_detect/", map);
        Log.i(TAG, "Uploaded the crash! at process [" + mProcessName
                + "], response: " + response);

        clearCache(context, sp);
    }

    /**
     * Posts the map as a UTF-8 form body with a 10 second connect and read timeout. Entries with
     * an empty key are skipped, and null values are sent as empty strings.
     */
    static String report(String urlStr, Map<String, String> map)
            throws Exception {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();

        final BufferedWriter writer = new BufferedWriter(
                new OutputStreamWriter(out, "UTF-8"));
        boolean firstEntry = true;
        for (Map.Entry<String, String> item : map.entrySet()) {
            String key = item.getKey();
            if (TextUtils.isEmpty(key)) continue;

            String value = item.getValue();
            if (value == null) {
                value = "";
            }
            if (!firstEntry) {
                writer.write("&");
            }
            firstEntry = false;
            writer.write(URLEncoder.encode(key, "UTF-8"));
            writer.write("=");
            writer.write(URLEncoder.encode(value, "UTF-8"));
        }

        writer.flush();
        writer.close();
        InputStream in = conn.getInputStream();
        String responseStr = streamToString(in);
        in.close();

        int res = conn.getResponseCode();

        if (res == 301) {
            String location = conn.getHeaderField("Location");
            if (location != null
                    && location.regionMatches(true, 0, "https://", 0, 8)) {
                return report(location, map);
            }
        }
        return responseStr;
    }

    private static String streamToString(InputStream in) throws Exception {
        StringBuffer out = new StringBuffer();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1; ) {
            // Each chunk of up to 4096 bytes is decoded on its own with the platform default
            // charset.
            out.append(new String(b, 0, n));
        }
        return out.toString();
    }

    static String getLanguage(Context context) {
        try {
            Locale cur = context.getResources().getConfiguration().locale;
            if (cur != null) return cur.getLanguage();
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * Returns the version name at index 0 and the version code as text at index 1, or two empty
     * strings if the package lookup fails.
     */
    static String[] getVersionNameAndCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return new String[]{info.versionName, info.versionCode + ""};
        } catch (Throwable e) {
        }
        return new String[]{"", ""};
    }

    /**
     * Prefers the id read from the shared file. If there is none, it falls back to the omega_id
     * preference in omega_user_info, and then to an empty string.
     */
    static String getOmegaId(Context ctx) {
        try {
            String id = getSharedOmegaId();
            if (id != null) return id;
            SharedPreferences prefs = ctx.getSharedPreferences("omega_user_info",
                    Context.MODE_PRIVATE);
            String omegaId = prefs.getString("omega_id", "");
            if (omegaId.length() > 0) {
                return omegaId;
            }
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * Reads at most 50 chars from .omega.key in the public Downloads directory. A single read of
     * exactly 22 or 36 chars is returned as the id; any other length, a missing file or an error
     * gives null.
     */
    private static String getSharedOmegaId() {
        FileReader fr = null;
        try {
            File sDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(sDir, ".omega.key");
            if (file.exists()) {
                fr = new FileReader(file);
                char[] buffer = new char[50];
                int n = fr.read(buffer);
                if (n > 0) {
                    if (n == 22 ||
                            n == 36) {
                        return String.valueOf(buffer, 0, n);
                    }
                }
            }
        } catch (Throwable e) {
        } finally {
            closeSafely(fr);
        }

        return null;
    }

    /**
     * Only the active network is checked, and only if it is connected. An empty result means no
     * usable network, which doReport treats as offline.
     */
    static String getNetworkType(Context pContext) {

        String ret = "";

        try {
            ConnectivityManager cm = (ConnectivityManager) pContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm == null) {
                return ret;
            }

            NetworkInfo[] info = null;
            NetworkInfo activeInfo = cm.getActiveNetworkInfo();

            if (activeInfo != null && activeInfo.isConnected()) {
                info = new NetworkInfo[]{activeInfo};
            }

            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].isConnected()) {

                        int netType = -1;
                        int netSubType = -1;

                        netType = info[i].getType();
                        netSubType = info[i].getSubtype();

                        // Wi-Fi, WiMAX and Ethernet all report as WIFI.
                        if (netType == ConnectivityManager.TYPE_WIFI
                                || netType == ConnectivityManager.TYPE_WIMAX
                                || netType == ConnectivityManager.TYPE_ETHERNET) {
                            ret = "WIFI";
                        } else if (netType == ConnectivityManager.TYPE_MOBILE
                                || (netType == ConnectivityManager.TYPE_BLUETOOTH && netSubType > 0)) {

                            if (netSubType == TelephonyManager.NETWORK_TYPE_GPRS
                                    || netSubType == TelephonyManager.NETWORK_TYPE_EDGE
                                    || netSubType == TelephonyManager.NETWORK_TYPE_CDMA
                                    || netSubType == TelephonyManager.NETWORK_TYPE_1xRTT
                                    || netSubType == TelephonyManager.NETWORK_TYPE_IDEN) {
                                ret = "2G";
                            } else if (netSubType == TelephonyManager.NETWORK_TYPE_UMTS
                                    || netSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                                    || netSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
                                    || netSubType == TelephonyManager.NETWORK_TYPE_EVDO_B
                                    || netSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                                    || netSubType == TelephonyManager.NETWORK_TYPE_HSUPA
                                    || netSubType == TelephonyManager.NETWORK_TYPE_HSPA
                                    || netSubType == TelephonyManager.NETWORK_TYPE_EHRPD
                                    || netSubType == TelephonyManager.NETWORK_TYPE_HSPAP) {
                                ret = "3G";
                            } else if (netSubType == TelephonyManager.NETWORK_TYPE_LTE) {
                                ret = "4G";
                            } else {
                                ret = "2G";
                            }

                        } else if (netType != ConnectivityManager.TYPE_MOBILE_MMS
                                && netType != ConnectivityManager.TYPE_BLUETOOTH) {
                            ret = "2G";
                        } else {
                            ret = "";
                        }

                        break;
                    }
                }
            }
        } catch (Throwable e) {
        }

        return ret;

    }

    private static String getSeq() {
        try {
            if (seq == null) {
                // Built once per process as a random id joined with the wall-clock millis, for
                // example <22 chars>_<millis>, so every report from one process run shares it.
                seq = randomBase64UUID() + "_" + System.currentTimeMillis();
            }
            return seq;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Builds {mainProcessName: [len1, ..., lenN-1]} from the boot-time files of earlier launches.
     * Each length is the number of 100 ms ticks that launch recorded, or -1 if its file is
     * missing. Example: count 3 gives two entries, for launches 1 and 2.
     */
    private static String getAliveTime(Context context, SharedPreferences sp) {
        try {
            final int lastCount = sp.getInt(KEY_LAST_COUNT, 0);
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            for (int i = 1; i < lastCount; i++) {
                File file = getBootTimeFile(context, sMainProcessName, i);
                if (file.exists()) {
                    array.put(file.length());
                } else {
                    array.put(-1);
                }
            }
            object.put(sMainProcessName, array);
            return object.toString();
        } catch (Throwable e) {
        }
        return "{}";
    }

    /**
     * Returns the stored wall-clock start times of launches 1 to count - 1 as a JSON array, with
     * -1 for a missing key. Count 0 or 1 gives [].
     */
    private static String getBootTime(Context context, SharedPreferences sp) {
        try {
            final int lastCount = sp.getInt(KEY_LAST_COUNT, 0);
            JSONArray array = new JSONArray();
            for (int i = 1; i < lastCount; i++) {
                array.put(sp.getLong(KEY_BOOT_TIME_PREFIX + i, -1));
            }
            return array.toString();
        } catch (Throwable e) {
        }
        return "[]";
    }

    /**
     * Removes only keys with the boot_time_ prefix, so the plain boot_time key used by isReStart
     * is kept. Then it deletes every file in the boot_time directory.
     */
    private static void clearCache(Context context, SharedPreferences sp) {
        try {
            Map<String, ?> map = sp.getAll();
            if (map != null) {
                SharedPreferences.Editor editor = sp.edit();
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    if (key.startsWith(KEY_BOOT_TIME_PREFIX)) {
                        editor.remove(key);
                    }
                }
                editor.commit();
            }
            File bootTimeMonitorDir = getBootTimeMonitorDir(context);
            if (bootTimeMonitorDir.exists()) {
                File[] files = bootTimeMonitorDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The 16 UUID bytes encode to 22 URL-safe Base64 chars without padding. Any '_' is then
     * replaced with '-'.
     */
    private static String randomBase64UUID() {
        UUID u = UUID.randomUUID();
        byte[] bytes = new byte[16];
        ByteBuffer bb = ByteBuffer.wrap(bytes);
        bb.putLong(u.getMostSignificantBits());
        bb.putLong(u.getLeastSignificantBits());
        String base64Str = Base64.encodeToString(bytes, Base64.NO_PADDING
                | Base64.NO_WRAP | Base64.URL_SAFE);
        return base64Str.replace('_', '-');
    }

    /**
     * Fills the map in place and returns the same instance. A null map is returned unchanged.
     */
    static HashMap<String, String> addCommonParam(HashMap<String, String> map,
                                                  Context pContext) {
        if (map != null) {
            map.put("os_type", "android");
            map.put("alive_time", getAliveTime(pContext, getSp(pContext)));

            String[] version = getVersionNameAndCode(pContext);
            map.put("version_code", version[1]);
            map.put("version", version[0]);

            map.put("network_type", getNetworkType(pContext));
            map.put("app_name", pContext.getPackageName());
            map.put("model", Build.MODEL + "");
            map.put("brand", Build.BRAND + "");
            map.put("os_version", Build.VERSION.RELEASE + "");
            map.put("oid", getOmegaId(pContext) + "");
            map.put("lang", getLanguage(pContext) + "");
            map.put("seq", getSeq());
            map.put("phone_time", System.currentTimeMillis() + "");
            // An issue meta-data entry that is missing or blank is sent as an empty string.
            map.put("nav", getManifestString(pContext, "issue"));
        }
        return map;
    }

    public static String getManifestString(Context pContext, String key) {
        try {
            ApplicationInfo appInfo = pContext.getPackageManager()
                    .getApplicationInfo(pContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                if (appInfo.metaData.containsKey(key)) {
                    String value = appInfo.metaData.getString(key);
                    if (value != null && value.trim().length() > 0) {
                        return value;
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Multi-process mode is requested because the counter is written and read by several processes
     * of the app.
     */
    static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(KEY_SP_APP_CRASH,
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    private static File getBootTimeMonitorDir(Context context) {
        return new File(context.getFilesDir(), "boot_time");
    }

    public static boolean IS_REPEAT_CRASH(Context context) {
        SharedPreferences sharedPreferences = getSp(context);
        return sharedPreferences.getBoolean(KEY_IS_REPEAT_CRASH, false);
    }

    /**
     * Starts RecoveryActivity in a new, cleared task that stays out of recents, passing the
     * current pid. The calling thread then blocks for an hour; if interrupted it sleeps again, and
     * it returns only once a full sleep completes.
     */
    public static void recovery(Context context) {
        try {
            Log.i(TAG, "recovery: ");
            Intent recovery = new Intent();
            recovery.putExtra(KEY_SLEEP_PROCESS_ID, Process.myPid());
            recovery.setClass(context, RecoveryActivity.class);
            recovery.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(recovery);
            while (true) {
                try {
                    Thread.sleep(1000 * 60 * 60L);
                    return;
                } catch (InterruptedException e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries /proc first, then the running-process list matched by pid, and finally falls back to
     * the package name.
     */
    private static String getProcessName(Context context) {
        int pid = Process.myPid();
        try {
            return getProcessName(pid);
        } catch (Throwable e) {
            try {
                ActivityManager svc = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> procInfoList = svc
                        .getRunningAppProcesses();
                if (procInfoList != null) {
                    for (ActivityManager.RunningAppProcessInfo item : procInfoList) {
                        if (pid == item.pid) {
                            return item.processName;
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
            return context.getPackageName();
        }
    }

    private static String getProcessName(int pid) throws Exception {
        BufferedReader cmdReader = null;
        try {
            cmdReader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + pid + "/cmdline"),
                    "iso-8859-1"), 32);

            // Each byte maps to one char under iso-8859-1, and trim strips the trailing NUL
            // padding of cmdline. An empty file makes readLine return null, which throws and sends
            // the caller to its fallback.
            return cmdReader.readLine().trim();
        } finally {
            closeSafely(cmdReader);
        }
    }

    /**
     * Example: com.app:push becomes com.app_push, and a null name becomes unknown.
     */
    static String getEncodedProcessName(String processName) {
        if (processName == null) return "unknown";
        return processName.replace(':', '_');
    }

    /**
     * Sends at most MINI_RREPORT_COUNT reports, counted across launches through report_count. The
     * count is committed before the threads start, so a crash during the upload still uses up an
     * attempt. The caller then waits up to 3 seconds on the latch for the threads.
     */
    static void reportNow(Context context, String processName) {
        try {
            SharedPreferences preferences = getSp(context);
            int reportCount = preferences.getInt(KEY_RREPORT_COUNT, 0);
            Log.i(TAG, "report_count: " + reportCount);
            if (reportCount >= MINI_RREPORT_COUNT) {
                return;
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(KEY_RREPORT_COUNT, reportCount + 1).commit();

            Log.i(TAG, "report now");
            Thread reportThread = new Thread(new ReiffHelper(context,
                    ReiffHelper.MODE_REPORT_COUNT, processName), "thread-"
                    + ReiffHelper.class.getName());
            reportThread.start();

            if (sOpenGather) {
                Thread infoThread = new Thread(new ReiffHelper(context,
                        ReiffHelper.MODE_REPORT_INFO, processName), "thread-"
                        + ReiffHelper.class.getName() + "-reportInfo");
                infoThread.start();
            } else {
                // When gathering is off no info thread runs, so its share of the latch is counted
                // down here instead.
                sCountDownLatch.countDown();
            }

            sCountDownLatch.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Kills the current process by pid. System.exit(10) is reached only if killProcess returns.
     */
    static void killProcess() {
        int pid = Process.myPid();
        Process.killProcess(pid);
        System.exit(10);
    }
}
